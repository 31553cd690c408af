package com.quarevan.whatshelper.ui;

import android.graphics.drawable.Drawable;

import c.c.a.f.a.f;
import c.c.a.f.b.b_2;

/**
 * Puts each delivered drawable straight into the activity's image view.
 */
class ImageViewerTarget extends f<Drawable> {
	final ImageViewerActivity activity;

	ImageViewerTarget(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Drawable resource, b_2<? super Drawable> transition) {
		activity.imageView.setImageDrawable(resource);
	}
}
