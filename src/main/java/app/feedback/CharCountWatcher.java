package app.feedback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Added once a too short message was submitted: shows the live character count under the message
 * until the 30 characters are reached.
 */
class CharCountWatcher implements TextWatcher {
    private final FeedbackDialogFragment fragment;

    CharCountWatcher(FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int chars = s.length();
        fragment.attachmentModel.setErrorText(chars < 30 ? chars + "/30" : null);
    }
}
