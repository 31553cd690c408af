/*
 * Glide target that places the finished drawable into a TouchImageView. The default SimpleTarget
 * requests the original size, so only the downsample strategy in ViewBindings.loadFullImage limits
 * it.
 */
package app.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.quarevan.whatshelper.views.TouchImageView;

final class TouchImageViewTarget extends SimpleTarget<Drawable> {
    final TouchImageView imageView;

    TouchImageViewTarget(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
    }
}
