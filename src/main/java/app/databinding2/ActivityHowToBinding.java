/*
 * Binds the how-to screen's eight question and answer pairs to a HowToObservable. The constructor
 * takes the tagged views into mQuestions and mAnswers. A full rebind then gives each question a
 * ClickListener carrying its toggle number, and clicks come back through onClick, which asks the
 * state to toggle. When the state reports any change, onFieldChange sets bit 0x1, and the next
 * executeBindings pass rereads the visibility of every answer.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.callback.ClickListener;
import com.quarevan.whatshelper.ui.HowToActivity;

/**
 * Binds the how-to screen. Each question toggles its answer through state.toggle(n), and each
 * answer is shown while the state says so. Bits: 0x1 state or any of its answers, 0x2 full rebind.
 */
public class ActivityHowToBinding extends ViewDataBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Toggle number of each question, in layout order: answers 3, 4, 5, 6, 7, 8, 9, then the
     * footer.
     */
    private static final int[] toggles = {1, 5, 6, 2, 7, 3, 8, 4};
    // views
    public final LinearLayout faqLayout;
    public final TextView faqAnswer3;
    public final TextView faqAnswer6;
    public final TextView faqAnswer8;
    public final TextView faqFooter;
    /**
     * Both arrays are indexed by entry in layout order, the same order as toggles: mQuestions[i]
     * sends toggles[i], and mAnswers[i] shows the i-th flag read in executeBindings.
     */
    private final View[] mQuestions = new View[8];
    private final View[] mAnswers = new View[8];
    // variables
    private HowToActivity.HowToObservable mState;
    private long mDirtyFlags = -1;

    public ActivityHowToBinding(DataBindingComponent bindingComponent, View root) {
        // 18 tagged views: the root, the answers' layout, then a question and its answer for each
        // of the eight entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityHowToBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0, for the state.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.faqLayout = (LinearLayout) bindings[1];
        this.faqLayout.setTag(null);
        // Slots alternate between question and answer from index 2: entry i has its question at 2
        // + 2i and its answer at 3 + 2i. For i = 7 these are 16 and 17, the last two of the 18
        // slots.
        for (int i = 0; i < 8; i++) {
            mQuestions[i] = (View) bindings[2 + 2 * i];
            mQuestions[i].setTag(null);
            mAnswers[i] = (View) bindings[3 + 2 * i];
            mAnswers[i].setTag(null);
        }
        // Only four answers get public fields. Indices 0, 3, 5 and 7 are answers 3, 6 and 8 and
        // the footer in the layout order.
        this.faqAnswer3 = (TextView) mAnswers[0];
        this.faqAnswer6 = (TextView) mAnswers[3];
        this.faqAnswer8 = (TextView) mAnswers[5];
        this.faqFooter = (TextView) mAnswers[7];
        setRootTag(root);
        invalidateAll();
    }
    public void setState(HowToActivity.HowToObservable State) {
        // Slot 0 moves change listening to the new state, so onFieldChange hears about that
        // state's answers from now on.
        updateRegistration(0, State);
        this.mState = State;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 7 is the same variable id that setVariable accepts.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * The source id is the question's toggle number; without a state the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View v) {
        HowToActivity.HowToObservable state = mState;
        if (state != null) {
            // Only the state changes here. The answer's view changes once the state reports the
            // change and a pass runs.
            state.toggle(sourceId);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is also inside the answer mask 0x3, so a full rebind sets both the listeners and
            // every visibility.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 7) {
            setState((HowToActivity.HowToObservable) variable);
            return true;
        }
        return false;
    }
    /**
     * The state notifies only its answers (ids 47, 43, 39, 44, 40, 45, 36 and 41), so any change
     * rebinds them.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HowToActivity.HowToObservable state = mState;

        // Listeners are set only on a full rebind because their ids never change. onClick reads
        // mState at click time, so the listeners need not be replaced when the state changes.
        if ((dirtyFlags & 0x2L) != 0) {
            for (int i = 0; i < 8; i++) {
                mQuestions[i].setOnClickListener(new ClickListener(this, toggles[i]));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null state hides every answer.
            boolean[] shown = state == null ? new boolean[8] : new boolean[]{state.isAnswer3Shown(),
                    state.isAnswer4Shown(), state.isAnswer5Shown(), state.isAnswer6Shown(),
                    state.isAnswer7Shown(), state.isAnswer8Shown(), state.isAnswer9Shown(),
                    state.isFooterShown()};
            for (int i = 0; i < 8; i++) {
                // GONE frees the space a hidden answer would take in the list.
                mAnswers[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            }
        }
    }
}
