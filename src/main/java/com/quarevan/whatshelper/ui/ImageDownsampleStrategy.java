/*
 * Glide downsampling policy for the image viewer: it keeps full scale when both requested sides
 * are under 4096 pixels and scales to 90 percent otherwise.
 */
package com.quarevan.whatshelper.ui;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

class ImageDownsampleStrategy extends DownsampleStrategy {
	final ImageViewerActivity activity;

	ImageDownsampleStrategy(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public DownsampleStrategy.SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
		return DownsampleStrategy.SampleSizeRounding.MEMORY;
	}

	@Override
	public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
		// Full scale while both requested dimensions stay below 4096, slightly reduced otherwise
		if (requestedHeight<4096 && requestedWidth<4096) {
			return 1f;
		} else {
			// For example, a 4096 by 1000 request lands here, since 4096 is not below 4096.
			return .9f;
		}
	}

}
