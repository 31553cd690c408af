package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * A <code>Parcelable</code> saved state that keeps a <code>Bundle</code>
 * per string key.
 */
public class ExtendableSavedState extends AbsSavedState {

    /**
     * The map from key to its stored state
     */
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * This field must stay named CREATOR, because Parcel looks it up by that name when it rebuilds
     * the state.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new SavedStateCreator();

    /**
     * Constructor called from {@link #CREATOR}
     *
     * @param source the {@link Parcel} to read from
     * @param loader the {@link ClassLoader}
     */
    ExtendableSavedState(Parcel source, ClassLoader loader) {
        // The parent state is read first because writeToParcel writes it first, and the read order
        // must match the write order exactly.
        super(source, loader);

        // After the parent, the layout is: the count, then all keys, then all Bundles. The
        // preallocated arrays must have the written length.
        int len = source.readInt();
        String[] keys = new String[len];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[len];
        source.readTypedArray(states, Bundle.CREATOR);

        this.states = new SimpleArrayMap<>(len);

        for (int i = 0; i < len; i++) {
            this.states.put(keys[i], states[i]);
        }
    }


    /**
     * Creates an empty state on top of the given parent state.
     *
     * @param superState the state of the super class
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" +
                Integer.toHexString(System.identityHashCode(this)) + " states=" + states +
                '}';
    }

    /**
     * Write this state to the passed in <code>Parcel</code>.
     * This is the counterpart to the <code>CREATOR</code> field.
     *
     * @param out   the <code>Parcel</code> to write to.
     * @param flags any flags to this save operation.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        // Both arrays are filled by index, so key i and state i are read back as a pair.
        int len = this.states.size();
        out.writeInt(len);

        // write keys and values into separate arrays
        String[] keys = new String[len];
        Bundle[] states = new Bundle[len];

        for (int i = 0; i < len; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }

        out.writeStringArray(keys);
        // Flags 0 passes no write flags to each Bundle.
        out.writeTypedArray(states, 0);

    }
}
