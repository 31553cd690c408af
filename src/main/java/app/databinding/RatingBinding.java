/*
 * Holds the views of the rating layout, including four buttons and a rating bar, as public final
 * fields, together with the RatingState variable a concrete subclass binds into them. The
 * constructor forwards the binding component, root and observed-field count to ViewDataBinding and
 * stores each view. setViewModel is abstract; getViewModel returns whatever state was last set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.feedback.RatingState;

import com.google.android.material.button.MaterialButton;

public abstract class RatingBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final MaterialButton buttonFirst;

  public final MaterialButton buttonSecond;

  public final MaterialButton buttonThird;

  public final MaterialButton buttonFourth;

  public final ImageButton closeButton;

  protected RatingState mViewModel;

  public final RatingBar ratingBar;

  public final TextView textView;

  public final TextView titleView;

  /**
   * _localFieldCount is 1 in RatingBindingImpl, covering the observed RatingState.
   */
  protected RatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, MaterialButton buttonFirst, MaterialButton buttonSecond,
      MaterialButton buttonThird, MaterialButton buttonFourth, ImageButton closeButton,
      RatingBar ratingBar, TextView textView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.buttonFourth = buttonFourth;
    this.closeButton = closeButton;
    this.ratingBar = ratingBar;
    this.textView = textView;
    this.titleView = titleView;
  }

  public abstract void setViewModel(RatingState viewModel);

  /**
   * Returns null until setViewModel has been called with a state.
   */
  public RatingState getViewModel() {
    return mViewModel;
  }
}
