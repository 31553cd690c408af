package com.quarevan.whatshelper.imageLoader;

import android.graphics.Bitmap;

import c.c.a.f.f;
import c.c.a.j;

import com.bumptech.glide.load.b.s;
import com.bumptech.glide.load.d.a.k;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.m;

/**
 * Each override only narrows the return type so chained calls keep ImageRequestOptions. Each cast
 * holds only while the parent method returns this object or another ImageRequestOptions, otherwise
 * it throws ClassCastException.
 */
public final class ImageRequestOptions extends f implements Cloneable{

    @Override
    public ImageRequestOptions B() {
        // Returns this rather than casting the parent's result, so the chain continues on this
        // instance.
        super.B();
        return this;
    }

    @Override
    public ImageRequestOptions C() {
        return (ImageRequestOptions) super.C();
    }

    @Override
    public ImageRequestOptions D() {
        return (ImageRequestOptions) super.D();
    }

    @Override
    public ImageRequestOptions F() {
        return (ImageRequestOptions) super.F();
    }

    @Override
    public ImageRequestOptions a() {
        return (ImageRequestOptions) super.a();
    }

    @Override
    public ImageRequestOptions a(float value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(int value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(int first, int second) {
        return (ImageRequestOptions) super.a(first, second);
    }

    @Override
    public ImageRequestOptions a(c.c.a.f.a_2<?> options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public ImageRequestOptions a(j value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(s value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(com.bumptech.glide.load.b_2 value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(k value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(g value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public <Y> ImageRequestOptions a(i<Y> option, Y value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @Override
    public ImageRequestOptions a(m<Bitmap> value) {
        return (ImageRequestOptions) super.a(value);
    }

    @Override
    public ImageRequestOptions a(Class<?> type) {
        return (ImageRequestOptions) super.a(type);
    }

    @Override
    public ImageRequestOptions a(boolean flag) {
        return (ImageRequestOptions) super.a(flag);
    }

    @Override
    public ImageRequestOptions b(boolean flag) {
        return (ImageRequestOptions) super.b(flag);
    }

    /**
     * The cast needs the parent's clone to keep the runtime class, as a field copy from
     * Object.clone does.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
}
