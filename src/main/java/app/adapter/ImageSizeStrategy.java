/*
 * Glide downsampling rule: sample sizes round toward lower memory use, and the scale drops to 0.9
 * once either requested side reaches 4096 pixels, otherwise 1.
 */
package app.adapter;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

final class ImageSizeStrategy extends DownsampleStrategy {
    @Override
    public SampleSizeRounding getSampleSizeRounding(int width, int height, int maxWidth, int maxHeight) {
        return SampleSizeRounding.MEMORY;
    }

    @Override
    public float getScaleFactor(int width, int height, int maxWidth, int maxHeight) {
        if (maxHeight >= 4096 || maxWidth >= 4096) {
            return 0.9f;
        }
        return 1f;
    }
}
