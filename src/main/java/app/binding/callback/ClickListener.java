/*
 * Each instance pairs a handler with an integer id fixed at construction. onClick passes that id
 * and the clicked view on, and ActivityHowToBinding uses the id as the toggle number for one
 * question.
 */
package app.binding.callback;

import android.view.View;

/**
 * Forwards a view's click to the binding that created it, together with the id the binding gave
 * this listener, so one handler can serve several views.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        handler.onClick(sourceId, v);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View v);
    }
}
