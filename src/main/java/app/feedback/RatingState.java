/*
 * Observable state for a rating dialog. It starts neutral, then setPositive picks exactly one of
 * positive or negative and the matching dialog text, and notifies the observers of all three
 * bindable properties.
 */
package app.feedback;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class RatingState extends BaseObservable {

    private int primaryColor;
    private boolean positive = false;
    private boolean negative = false;
    private int dialogTextRes = StringIds.rate_dialog;

    RatingState() { }

    @Bindable
    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Keeps negative as the inverse of positive and keeps dialogTextRes in step with them. Before
     * the first call, both flags are false.
     */
    void setPositive(boolean positive) {
        this.positive = positive;
        this.negative = !positive;
        this.dialogTextRes = positive ? StringIds.positive_rate_dialog : StringIds.negative_rate_dialog;
        notifyPropertyChanged(BR.dialogTextRes);
        notifyPropertyChanged(BR.positive);
        notifyPropertyChanged(BR.negative);
    }

    @Bindable
    public int getDialogTextRes() {
        return dialogTextRes;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    @Bindable
    public boolean isNegative() {
        return negative;
    }

    @Bindable
    public boolean isPositive() {
        return positive;
    }

}
