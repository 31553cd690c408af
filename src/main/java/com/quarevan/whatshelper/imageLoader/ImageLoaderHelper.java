/*
 * Returns the Glide request manager for a context, cast to the app's ImageRequestManager subclass.
 */
package com.quarevan.whatshelper.imageLoader;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoaderHelper {
    public static ImageRequestManager get(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
