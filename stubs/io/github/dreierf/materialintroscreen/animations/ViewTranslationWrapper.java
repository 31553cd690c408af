// Stand-in for the material-intro-screen library (io.github.dreierf:material-intro-screen), which no
// registry serves: only the members this app calls.
package io.github.dreierf.materialintroscreen.animations;

import android.view.View;

/**
 * Holds the translation applied to one view while the pager scrolls from the first slide to the
 * second.
 */
public class ViewTranslationWrapper {
    private final View view;
    private IViewTranslation enterTranslation;

    public ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
        return this;
    }

    /**
     * This stub keeps only the enter translation. The library's wrapper also holds default, exit
     * and error translations, which this stub never stores or applies.
     */
    public void enterTranslate(float percentage) {
        if (enterTranslation != null) {
            enterTranslation.translate(view, percentage);
        }
    }
}
