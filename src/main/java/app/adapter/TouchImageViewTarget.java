package app.adapter;

import android.graphics.drawable.Drawable;

import c.c.a.f.a.f;
import c.c.a.f.b.b_2;

import com.quarevan.whatshelper.views.TouchImageView;

/**
 * Sets the loaded drawable directly on the TouchImageView and ignores the transition argument.
 */
final class TouchImageViewTarget extends f<Drawable> {
    final TouchImageView imageView;

    TouchImageViewTarget(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void a(Drawable resource, b_2<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
    }
}
