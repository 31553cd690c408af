package com.quarevan.whatshelper.ui;

import android.view.WindowManager;

import c.d.a.a.B;
import c.d.a.a.D;
import c.d.a.a.E;
import c.d.a.a.P;
import c.d.a.a.j.j;
import c.d.a.a.j_2;

class MediaPlayerListener implements D.b_2 {

    final MediaPlayerActivity activity;

    MediaPlayerListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        E.a(this);
    }

    @Override
    public void a(int value) {
        E.b(this, value);
    }

    @Override
    public void a(B value) {
        E.a(this, value);
    }

    @Override
    public void a(P value, Object extra, int code) {
        E.a(this, value, extra, code);
    }

    @Override
    public void a(c.d.a.a.h.B groups, j selections) {
        E.a(this, groups, selections);
    }

    @Override
    public void a(j_2 value) {
        E.a(this, value);
    }

    @Override
    public void a(boolean flag) {
        E.a(this, flag);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        if(playWhenReady) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void b(boolean flag) {
        E.b(this, flag);
    }

    @Override
    public void c(int value) {
        E.a(this, value);
    }
}
