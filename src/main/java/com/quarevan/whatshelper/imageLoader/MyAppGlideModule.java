/*
 * Configures Glide once for the app from the device's current memory state. When the system
 * reports low memory, Glide gets a 10 MiB memory cache (10485760 = 10 * 1024 * 1024 bytes) and a
 * 0.3 size multiplier; otherwise it gets a 30 MiB cache and 0.5. Both branches downsample with
 * CENTER_INSIDE and prefer RGB_565 decoding.
 */
package com.quarevan.whatshelper.imageLoader;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class MyAppGlideModule extends AppGlideModule {


    @Override
    public void applyOptions(Context context,GlideBuilder builder) {

        int rate;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the MemoryInfo keeps its default lowMemory value of false, so
        // the larger cache is used.
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }

        if(mi.lowMemory) {
            rate = 10485760;
            builder.setDefaultRequestOptions(new RequestOptions().downsample(DownsampleStrategy.CENTER_INSIDE).sizeMultiplier(0.3F).format(DecodeFormat.PREFER_RGB_565));
        } else {
            rate =  31457280;
            builder.setDefaultRequestOptions(new RequestOptions().downsample(DownsampleStrategy.CENTER_INSIDE).sizeMultiplier(0.5F).format(DecodeFormat.PREFER_RGB_565));
        }
        builder.setMemoryCache(new LruResourceCache(rate));
    }


}
