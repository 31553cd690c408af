package com.quarevan.whatshelper.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.c.a.c.i;
import c.c.a.e_2;
import c.c.a.f.f;
import c.c.a.o;

public class ImageRequestManager extends o {

    public ImageRequestManager(e_2 glide, i lifecycle, c.c.a.c.o treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager creates goes through here, which lets the ImageRequestBuilder
     * casts below hold.
     */
    @Override
    public <ResourceType>ImageRequestBuilder<ResourceType> a(Class<ResourceType> resourceType) {
        return new ImageRequestBuilder<>(this.d, this, resourceType, this.e);
    }

    public ImageRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        // The cast holds as long as the parent builds through the a(Class) override above.
        return (ImageRequestBuilder<Drawable>) super.a(resourceId);
    }

    public ImageRequestBuilder<Drawable> loadPath(String path) {
        return (ImageRequestBuilder<Drawable>) super.a(path);
    }

    @Override
    protected void a(f options) {
        // Both branches hand the parent an ImageRequestOptions, so the options the parent keeps
        // are always of that type.
        if(options instanceof ImageRequestOptions) {
            super.a(options);
        } else {
            // Copies the given options into a new ImageRequestOptions instead of changing the
            // caller's object.
            ImageRequestOptions newOptions = new ImageRequestOptions().a(options);
            super.a(newOptions);
        }
    }

    @Override
    public ImageRequestBuilder<Bitmap> c() {
        return (ImageRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public ImageRequestBuilder<Drawable> d() {
        return (ImageRequestBuilder<Drawable>) super.d();
    }

    public ImageRequestBuilder<com.bumptech.glide.load.d.e.c_2> asGif() {
        return (ImageRequestBuilder<com.bumptech.glide.load.d.e.c_2>) super.e();
    }


}
