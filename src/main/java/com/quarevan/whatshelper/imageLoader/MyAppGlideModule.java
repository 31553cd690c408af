package com.quarevan.whatshelper.imageLoader;

import android.app.ActivityManager;
import android.content.Context;

import c.c.a.f_2;

import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.load.d.a.k;

/**
 * Picks image settings from the device's memory state: 10 MiB and a 0.3 factor when memory is low,
 * otherwise 30 MiB and 0.5, both preferring RGB_565.
 */
public class MyAppGlideModule extends c.c.a.d.a_2 {


    @Override
    public void a(Context context,f_2 builder) {

        int rate;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service is missing, mi keeps lowMemory false and the larger settings apply.
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }

        if(mi.lowMemory) {
            // 10485760 = 10 * 1024 * 1024.
            rate = 10485760;
            builder.a(new c.c.a.f.f().a(k.d).a(0.3F).a(com.bumptech.glide.load.b_2.PREFER_RGB_565));
        } else {
            // 31457280 = 30 * 1024 * 1024.
            rate =  31457280;
            builder.a(new c.c.a.f.f().a(k.d).a(0.5F).a(com.bumptech.glide.load.b_2.PREFER_RGB_565));
        }
        builder.a(new h(rate));
    }


}
