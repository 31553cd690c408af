package com.quarevan.whatshelper.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts each delivered drawable straight into the activity's image view.
 */
class ImageViewerTarget extends CustomTarget<Drawable> {
	final ImageViewerActivity activity;

	ImageViewerTarget(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
		activity.touchImageView.setImageDrawable(resource);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		// The request may be cleared after onDestroy has already dropped the view.
		if (activity.touchImageView != null)
			activity.touchImageView.setImageDrawable(placeholder);
	}
}
