/*
 * A Glide request manager whose as(Class) override makes each builder it hands out an
 * ImageRequestBuilder, so load, asBitmap, asDrawable and asGif can narrow the parent's results
 * with casts. setRequestOptions also converts any options it receives into ImageRequestOptions
 * before storing them.
 */
package com.quarevan.whatshelper.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The parent's load and as* methods build through this method, which passes the manager's
     * Glide instance and context on to the new builder.
     */
    @Override
    public <ResourceType>ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return new ImageRequestBuilder<>(this.glide, this, resourceType, this.context);
    }

    public ImageRequestBuilder<Drawable> load(Integer resourceId) {
        // The cast holds as long as the parent builds through the as(Class) override above.
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    public ImageRequestBuilder<Drawable> load(String path) {
        return (ImageRequestBuilder<Drawable>) super.load(path);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already the subclass are stored as they are. Any other kind is copied
        // onto a fresh ImageRequestOptions with apply, so options stored through this method are
        // of the subclass.
        if(options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }


}
