package com.quarevan.whatshelper.imageLoader;

import android.content.Context;

import c.c.a.e_2;

public final class ImageLoaderHelper {
    public static ImageRequestManager get(Context context) {
        // The cast needs the request manager built for this context to be an ImageRequestManager,
        // or it throws ClassCastException.
        return (ImageRequestManager) e_2.b(context);
    }
}
