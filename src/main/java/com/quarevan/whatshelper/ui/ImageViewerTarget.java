/*
 * Glide target that places each loaded drawable into the image viewer activity's touchImageView.
 */
package com.quarevan.whatshelper.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageViewerTarget extends SimpleTarget<Drawable> {
	final ImageViewerActivity activity;

	ImageViewerTarget(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
		activity.touchImageView.setImageDrawable(resource);
	}
}
