/*
 * Glide request options whose overrides call the parent and narrow its result, so chains of option
 * calls stay typed as ImageRequestOptions. ImageRequestManager.setRequestOptions stores instances
 * of this class and copies plain RequestOptions onto a new one with apply. The casts hold because
 * Glide's option methods return either this object or, when auto-cloning is on, a clone of it, and
 * Object cloning keeps the runtime class.
 */
package com.quarevan.whatshelper.imageLoader;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable{

    /**
     * Freezes the options, so later changes throw unless autoClone is on; it returns this instance
     * rather than the parent's result.
     */
    @Override
    public ImageRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    /**
     * After this call, changing locked options works on a copy instead of throwing, and the shared
     * original is left untouched.
     */
    @Override
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float value) {
        return (ImageRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public ImageRequestOptions error(int value) {
        return (ImageRequestOptions) super.error(value);
    }

    @Override
    public ImageRequestOptions override(int first, int second) {
        return (ImageRequestOptions) super.override(first, second);
    }

    /**
     * Merges the given options into these, with values set in the argument taking over; the
     * argument itself is not changed.
     */
    @Override
    public ImageRequestOptions apply(BaseRequestOptions<?> options) {
        return (ImageRequestOptions) super.apply(options);
    }

    @Override
    public ImageRequestOptions priority(Priority value) {
        return (ImageRequestOptions) super.priority(value);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (ImageRequestOptions) super.diskCacheStrategy(value);
    }

    /**
     * DecodeFormat picks the preferred bitmap configuration, for example PREFER_RGB_565 as set in
     * MyAppGlideModule.
     */
    @Override
    public ImageRequestOptions format(DecodeFormat value) {
        return (ImageRequestOptions) super.format(value);
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy value) {
        return (ImageRequestOptions) super.downsample(value);
    }

    @Override
    public ImageRequestOptions signature(Key value) {
        return (ImageRequestOptions) super.signature(value);
    }

    @Override
    public <Y> ImageRequestOptions set(Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public ImageRequestOptions transform(Transformation<Bitmap> value) {
        return (ImageRequestOptions) super.transform(value);
    }

    @Override
    public ImageRequestOptions decode(Class<?> type) {
        return (ImageRequestOptions) super.decode(type);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean flag) {
        return (ImageRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Returns an independent, unlocked copy with the same settings, so it can be changed freely.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
}
