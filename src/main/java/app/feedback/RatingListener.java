/*
 * Callbacks that report a new rating value and a positive or negative verdict.
 */
package app.feedback;

public interface RatingListener {

    void onRatingChanged(float rating);

    void onPositiveChanged(boolean positive);

}
