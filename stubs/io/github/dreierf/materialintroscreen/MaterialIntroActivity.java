// Stand-in for the material-intro-screen library (io.github.dreierf:material-intro-screen), which no
// registry serves: only the members this app calls.
package io.github.dreierf.materialintroscreen;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.github.dreierf.materialintroscreen.animations.ViewTranslationWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added slides in a pager with back and next buttons. The screen and the buttons take
 * the colours of the current slide; a slide whose canMoveFurther() is false keeps the user on it
 * and shows its error message. Next on the last slide calls onFinish().
 */
public class MaterialIntroActivity extends AppCompatActivity {
    private final List<SlideFragment> slides = new ArrayList<>();
    private FrameLayout root;
    private ViewPager pager;
    private Button backButton;
    private Button nextButton;
    private ViewTranslationWrapper backButtonTranslation;
    private boolean lastSlideAlphaExitTransition;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        int barHeight = (int) (64 * getResources().getDisplayMetrics().density);

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pagerParams.bottomMargin = barHeight;
        root.addView(pager, pagerParams);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(this);
        backButton.setText("\u2190");
        backButton.setOnClickListener(v -> {
            if (currentPosition > 0) pager.setCurrentItem(currentPosition - 1);
        });
        backButton.setTextColor(Color.WHITE);
        nextButton = new Button(this);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setOnClickListener(v -> moveForward());
        bar.addView(backButton);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(nextButton);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        setContentView(root);

        backButtonTranslation = new ViewTranslationWrapper(backButton);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) backButtonTranslation.enterTranslate(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // a swipe past a slide that holds the user is turned back
                if (position > currentPosition && !slides.get(currentPosition).canMoveFurther()) {
                    showError(slides.get(currentPosition));
                    pager.setCurrentItem(currentPosition);
                    return;
                }
                currentPosition = position;
                if (position > 0) backButtonTranslation.enterTranslate(1);
                showSlide();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        backButtonTranslation.enterTranslate(currentPosition > 0 ? 1 : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a slide's colours may follow a state that changed while the screen was away
        if (!slides.isEmpty()) showSlide();
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        showSlide();
    }

    /**
     * Fades the screen out when the last slide is finished.
     */
    public void enableLastSlideAlphaExitTransition(boolean enable) {
        lastSlideAlphaExitTransition = enable;
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslation;
    }

    /**
     * Called when the user finishes the last slide; closes the intro.
     */
    public void onFinish() {
        finish();
    }

    private void moveForward() {
        SlideFragment slide = slides.get(currentPosition);
        if (!slide.canMoveFurther()) {
            showError(slide);
        } else if (currentPosition < slides.size() - 1) {
            pager.setCurrentItem(currentPosition + 1);
        } else if (lastSlideAlphaExitTransition) {
            root.animate().alpha(0).withEndAction(this::onFinish);
        } else {
            onFinish();
        }
    }

    private void showError(SlideFragment slide) {
        String message = slide.cantMoveFurtherErrorMessage();
        if (message != null && !message.isEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showSlide() {
        SlideFragment slide = slides.get(currentPosition);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
        ColorStateList buttonsColor = ColorStateList.valueOf(ContextCompat.getColor(this, slide.buttonsColor()));
        backButton.setBackgroundTintList(buttonsColor);
        nextButton.setBackgroundTintList(buttonsColor);
        nextButton.setText(currentPosition == slides.size() - 1 ? "\u2713" : "\u2192");
    }
}
