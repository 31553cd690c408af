/*
 * Wraps Glide's request builder so every chained option call comes back typed as
 * ImageRequestBuilder, which keeps this class's own methods, such as noTransition, reachable
 * anywhere in a chain. Instances are created by ImageRequestManager.as, and the manager's load and
 * as* methods go through it. Most overrides call the parent and narrow its result with a cast. The
 * cast holds because Glide returns either this builder or a clone of it, and a clone keeps the
 * runtime class. A few methods instead drop the parent's result and return this.
 */
package com.quarevan.whatshelper.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {


    /**
     * Package-private, so builders are made by ImageRequestManager.as, which passes its Glide
     * instance, itself as the manager, the requested resource class and its context.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }
    @Override
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>) super.centerInside();
    }
    /**
     * Public name for the parent's dontAnimate(), with the result narrowed like the overrides.
     */
    public ImageRequestBuilder<TranscodeType> noTransition() {
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }
    @Override
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }
    /**
     * Glide rejects values outside 0 to 1 with an IllegalArgumentException; 0.5 requests half the
     * target width and height.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float value) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> error(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.error(value);
    }
    /**
     * first and second go to Glide as the target width and height in pixels, so override(200, 100)
     * decodes for a 200 by 100 target.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> override(int first, int second) {
        return (ImageRequestBuilder<TranscodeType>) super.override(first, second);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }
    /**
     * Unlike the casting overrides, the parent's return value is dropped and this same builder is
     * returned.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> value) {
        super.listener(value);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> priority(Priority value) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy value) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy value) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> signature(Key value) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(value);
    }
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> value) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(value);
    }
    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> type) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(type);
    }
    /**
     * An Integer here is an Android resource id; the parent's result is cast back in the same way
     * as the option overrides.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> load(Integer num) {
        return (ImageRequestBuilder<TranscodeType>) super.load(num);
    }
    /**
     * The Object and String loads return this builder itself rather than the parent's result.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> load(Object obj) {
        super.load(obj);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> load(String str) {
        super.load(str);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }
    /**
     * The parent's result is ignored and this builder is returned.
     */
    public ImageRequestBuilder<TranscodeType> thumbnail(float value) {
        super.thumbnail(value);
        return this;
    }
    @Override
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Copies the builder's options and model, so one configured builder can serve as a template
     * for several requests; the cast holds because cloning keeps the runtime class.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
