package app.adapter;

import com.bumptech.glide.load.d.a.k;

final class ImageSizeStrategy extends k {
    @Override
    public g a(int width, int height, int maxWidth, int maxHeight) {
        return g.MEMORY;
    }

    @Override
    public float b(int width, int height, int maxWidth, int maxHeight) {
        // Either bound reaching 4096, e.g. 4096x2000, gives 0.9. Smaller bounds give 1.
        if (maxHeight >= 4096 || maxWidth >= 4096) {
            return 0.9f;
        }
        return 1f;
    }
}
