package com.quarevan.whatshelper.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;

import c.c.a.e_2;
import c.c.a.f.e;
import c.c.a.j;
import c.c.a.m;
import c.c.a.o;

import com.bumptech.glide.load.b.s;
import com.bumptech.glide.load.d.a.k;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.i;

/**
 * Overrides narrow return types so chains keep ImageRequestBuilder. Each cast needs the parent to
 * return this builder or another ImageRequestBuilder, or it throws ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends m<TranscodeType> implements Cloneable {


    /**
     * Package-private, so only code in this package, such as ImageRequestManager, creates
     * builders.
     */
    ImageRequestBuilder(e_2 glide, o requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public ImageRequestBuilder<TranscodeType> C() {
        return (ImageRequestBuilder<TranscodeType>) super.C();
    }
    @Override
    public ImageRequestBuilder<TranscodeType> D() {
        return (ImageRequestBuilder<TranscodeType>) super.D();
    }
    /**
     * Public name for the parent's E(), with the result narrowed like the overrides.
     */
    public ImageRequestBuilder<TranscodeType> noTransition() {
        return (ImageRequestBuilder<TranscodeType>) super.E();
    }
    @Override
    public ImageRequestBuilder<TranscodeType> F() {
        return (ImageRequestBuilder<TranscodeType>) super.F();
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(float value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(int first, int second) {
        return (ImageRequestBuilder<TranscodeType>) super.a(first, second);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(c.c.a.f.a_2<?> options) {
        return (ImageRequestBuilder<TranscodeType>) super.a(options);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(e<TranscodeType> value) {
        // Returns this regardless of what the parent returns, so the chain stays on this builder.
        super.a(value);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(j value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(s value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(k value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(g value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a(i<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.load.m<Bitmap> value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(Class<?> type) {
        return (ImageRequestBuilder<TranscodeType>) super.a(type);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(Integer num) {
        return (ImageRequestBuilder<TranscodeType>) super.a(num);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(Object obj) {
        // Returns this whatever the parent returns, so a load call keeps the subclass type.
        super.a(obj);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(String str) {
        super.a(str);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> a(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.a(flag);
    }
    /**
     * Public name for the parent's b(float). The parent's result is ignored and this builder is
     * returned.
     */
    public ImageRequestBuilder<TranscodeType> thumbnailScale(float value) {
        super.b(value);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> b(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.b(flag);
    }

    /**
     * The cast holds only while the parent's clone keeps the runtime class.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
