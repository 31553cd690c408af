/*
 * Static helpers that load images with ImageLoaderHelper and set text, visibility, toolbar scroll
 * flags and the FAB state on the views passed in. Null image paths hide the view or skip loading,
 * depending on the helper.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.imageLoader.ImageLoaderHelper;
import com.quarevan.whatshelper.util.GestureCallback;
import com.quarevan.whatshelper.views.TouchImageView;

public class ViewBindings {
    public static void loadImageRes(ImageView view, int image) {
        ImageLoaderHelper.get(view.getContext())
                .load(image)
                .into(view);
    }

    public static void loadImage(ImageView view, String imageUrl) {
        if (imageUrl == null) {
            // INVISIBLE, not GONE, so the view keeps its space in the layout.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            // This is the current size; before the view is laid out both values are 0.
            int width = view.getWidth();
            int height = view.getHeight();

            ImageLoaderHelper.get(view.getContext())
                    .load(imageUrl)
                    .thumbnail(0.3f)
                    .apply(RequestOptions.overrideOf(width, height))
                    .error(R.drawable.error_image)
                    .into(view);
        }
    }

    /**
     * Builds the file name path + name + ".jpg", so path must already end with a separator; "/x/"
     * and "abc/def" give "/x/abc.jpg". Disk caching is off, so the file is decoded afresh on each
     * load.
     */
    public static void loadImageFromPath(ImageView view, String path, String imageName) {
        if (path == null) {
            return;
        }

        // Only the part before the first slash names the thumbnail file
        if (imageName.contains("/")) {
            imageName = imageName.substring(0, imageName.indexOf('/'));
        }

        imageName = path + imageName + ".jpg";

        ImageLoaderHelper.get(view.getContext())
                .load(imageName)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .centerCrop()
                .thumbnail(0.5f)
                .into(view);
    }

    /**
     * index must be within the section_title array, or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static void setSectionTitle(TextView titleView, int index) {
        String[] strings = titleView.getResources().getStringArray(R.array.section_title);
        titleView.setText(strings[index]);
    }

    public static void setFileName(TextView titleView, String path) {
        if (path == null) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            // Shows the text after the last slash: "/a/b.jpg" gives "b.jpg", and a path with no
            // slash is shown whole, since lastIndexOf returns -1.
            titleView.setText(path.substring(path.lastIndexOf('/') + 1));
        }
    }

    /**
     * The flag is inverted: scrolling set to true clears all flags, and false sets
     * SCROLL_FLAG_SCROLL. The toolbar's layout params must be AppBarLayout.LayoutParams, or the
     * cast throws.
     */
    public static void setScrollFlags(Toolbar toolbar, boolean scrolling) {
        ((AppBarLayout.LayoutParams) toolbar.getLayoutParams()).setScrollFlags(!scrolling ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL : 0);
    }

    public static void setFabShown(FloatingActionButton fab, boolean shown) {
        if (shown) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    public static void setDoubleTapListener(TouchImageView imageView, GestureCallback callback) {
        imageView.setOnDoubleTapListener(new DoubleTapForwarder(callback));
    }

    /**
     * Loads into a size-free target, so the decode size comes from ImageSizeStrategy: full scale,
     * or 0.9 when the requested size reaches 4096 pixels on either side.
     */
    public static void loadFullImage(TouchImageView imageView, String path) {
        TouchImageViewTarget imageTarget = new TouchImageViewTarget(imageView);
        ImageLoaderHelper.get(imageView.getContext())
                .load(path)
                .downsample(new ImageSizeStrategy())
                .error(R.drawable.error_image)
                .into(imageTarget);
    }
}
