/*
 * Pairs a LongClickHandler with an integer id fixed at construction and relays the view's
 * long-click callback to it. Whatever the handler returns becomes onLongClick's result, and true
 * tells the view that the long click was consumed.
 */
package app.binding.callback;

import android.view.View;

/**
 * Forwards a view's long click to the binding that created it, together with the listener's id;
 * the handler's result decides whether the long click is consumed.
 */
public final class LongClickListener implements View.OnLongClickListener {
    private final LongClickHandler handler;
    private final int sourceId;

    public LongClickListener(LongClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View v) {
        return handler.onLongClick(sourceId, v);
    }

    public interface LongClickHandler {
        boolean onLongClick(int sourceId, View v);
    }
}
