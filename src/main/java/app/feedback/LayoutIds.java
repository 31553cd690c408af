package app.feedback;

import com.quarevan.whatshelper.R;

/**
 * Layout ids of the feedback module, laid out like ViewIds and StringIds. Both layouts are the
 * app's own resources, so the values come from its R.
 */
public final class LayoutIds {

    public static final int fragment_dialog_feedback = R.layout.fragment_dialog_feedback;

    public static final int fragment_dialog_rating = R.layout.fragment_dialog_rating;
}
