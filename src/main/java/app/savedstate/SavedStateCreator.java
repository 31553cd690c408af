/*
 * Parcelable creator for ExtendableSavedState. The class-loader form passes its loader on to the
 * state constructor, the plain form passes null, and newArray only allocates an empty array of the
 * requested size.
 */
package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The <code>Parcelable.Creator</code> which creates an
 * <code>ExtendableSavedState</code> instance from a Parcel.
 */
final class SavedStateCreator implements Parcelable.ClassLoaderCreator<ExtendableSavedState> {

    @Override
    public ExtendableSavedState createFromParcel(Parcel p) {
        return new ExtendableSavedState(p, null);
    }

    @Override
    public ExtendableSavedState createFromParcel(Parcel p, ClassLoader cl) {
        return new ExtendableSavedState(p, cl);
    }

    @Override
    public ExtendableSavedState[] newArray(int size) {
        return new ExtendableSavedState[size];
    }
}
