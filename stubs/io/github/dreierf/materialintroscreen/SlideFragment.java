// Stand-in for the material-intro-screen library (io.github.dreierf:material-intro-screen), which no
// registry serves: only the members this app calls.
package io.github.dreierf.materialintroscreen;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One intro slide: an image, a title and a description on the activity's background colour. A
 * subclass may draw its own view and hold the user back with canMoveFurther.
 */
public class SlideFragment extends Fragment {
    static final String BACKGROUND_COLOR = "background_color";
    static final String BUTTONS_COLOR = "buttons_color";
    static final String IMAGE = "image";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (32 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (args == null) return layout;

        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(args.getInt(IMAGE));
        image.setAdjustViewBounds(true);
        image.setMaxHeight(getResources().getDisplayMetrics().heightPixels / 3);
        layout.addView(image);

        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(TITLE));
        title.setTextSize(24);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, padding / 2);
        layout.addView(title);

        TextView description = new TextView(inflater.getContext());
        description.setText(args.getString(DESCRIPTION));
        description.setTextSize(16);
        description.setTextColor(0xFFFFFFFF);
        description.setGravity(Gravity.CENTER);
        layout.addView(description);
        return layout;
    }

    /**
     * Colour resource of the screen behind this slide.
     */
    public int backgroundColor() {
        return getArguments().getInt(BACKGROUND_COLOR);
    }

    /**
     * Colour resource of the back and next buttons on this slide.
     */
    public int buttonsColor() {
        return getArguments().getInt(BUTTONS_COLOR);
    }

    public boolean canMoveFurther() {
        return true;
    }

    /**
     * Shown when canMoveFurther() holds the user on this slide.
     */
    public String cantMoveFurtherErrorMessage() {
        return "";
    }
}
