/*
 * Runs the first-launch introduction: a welcome slide, then either one slide on a low-memory
 * device or three regular slides, and last a permission slide. Permission results that reach the
 * activity are also forwarded to that last slide. When the intro finishes, it stores first_boot as
 * false in the multi-process preferences, opens MainActivity and closes this activity.
 */
package com.quarevan.whatshelper.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import io.github.dreierf.materialintroscreen.MaterialIntroActivity;
import io.github.dreierf.materialintroscreen.SlideFragmentBuilder;
import io.github.dreierf.materialintroscreen.SlideFragment;

public class IntroActivity2 extends MaterialIntroActivity {

    /**
     * Kept so permission results can be forwarded to the permission slide.
     */
    private SlideFragment introFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        enableLastSlideAlphaExitTransition(true);
        // View::setAlpha is passed as the translation, so the back button's alpha follows the
        // value the wrapper gives as it enters.
        getBackButtonTranslationWrapper().setEnterTranslation(View::setAlpha);
        // Filled by ActivityManager before the slides are built; its lowMemory flag decides which
        // slides are added.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        SlideFragmentBuilder slideOneBuilder = new SlideFragmentBuilder();
        slideOneBuilder.backgroundColor(R.color.colorSlideOne)
                .buttonsColor(R.color.slideButtonOne)
                .image(R.mipmap.ic_launcher)
                .title(getString(R.string.slide_one_title))
                .description(getString(R.string.slide_one_description));
        addSlide(slideOneBuilder.build());

        // The low-memory slide reuses slide four's colours, image and description with slide two's
        // title, so the intro has three slides here and five otherwise.
        if (memoryInfo.lowMemory) {
            SlideFragmentBuilder lowMemorySlide = new SlideFragmentBuilder();
            lowMemorySlide.backgroundColor(R.color.colorSlideFour)
                    .buttonsColor(R.color.slideButtonFour)
                    .image(R.drawable.slide_notification)
                    .title(getString(R.string.slide_two_title))
                    .description(getString(R.string.slide_four_description));
            addSlide(lowMemorySlide.build());
        } else {
            // Regular slides
            SlideFragmentBuilder databaseSlide = new SlideFragmentBuilder();
            databaseSlide.backgroundColor(R.color.colorSlideTwo)
                    .buttonsColor(R.color.slideButtonTwo)
                    .title(getString(R.string.slide_two_title))
                    .description(getString(R.string.slide_two_description))
                    .image(R.drawable.slide_conversation);
            addSlide(databaseSlide.build());

            SlideFragmentBuilder backupSlide = new SlideFragmentBuilder();
            backupSlide.backgroundColor(R.color.colorSlideThree)
                    .buttonsColor(R.color.slideButtonThree)
                    .image(R.drawable.slide_backup)
                    .title(getString(R.string.slide_three_title))
                    .description(getString(R.string.slide_three_description));
            addSlide(backupSlide.build());

            SlideFragmentBuilder preferencesSlide = new SlideFragmentBuilder();
            preferencesSlide.backgroundColor(R.color.colorSlideFour)
                    .buttonsColor(R.color.slideButtonFour)
                    .image(R.drawable.slide_notification)
                    .title(getString(R.string.slide_four_title))
                    .description(getString(R.string.slide_four_description));
            addSlide(preferencesSlide.build());
        }

        introFragment = PermissionIntroSlide.newInstance();
        addSlide(introFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Null until onCreate has added the permission slide.
        if (introFragment != null) {
            introFragment.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        MultiProcessPreferences.Writer preferences = MultiProcessPreferences.reader(this).writer();

        preferences.putBoolean("first_boot", false);
        preferences.apply2();

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the intro from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
}
