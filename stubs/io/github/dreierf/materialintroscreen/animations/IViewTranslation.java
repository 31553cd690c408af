// Stand-in for the material-intro-screen library (io.github.dreierf:material-intro-screen), which no
// registry serves: only the members this app calls.
package io.github.dreierf.materialintroscreen.animations;

import android.view.View;

/**
 * Moves or fades one view of the intro screen by how far the pager has scrolled (0 to 1).
 */
public interface IViewTranslation {
    void translate(View view, float percentage);
}
