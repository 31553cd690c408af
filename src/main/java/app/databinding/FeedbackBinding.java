/*
 * Holds the views of the feedback layout as public final fields, plus the AttachmentState variable
 * that a concrete subclass writes into them. The constructor hands the binding component, root and
 * observed-field count to ViewDataBinding, then stores each view reference. setViewModel stays
 * abstract, so the subclass decides how a new state is registered and rebound.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.feedback.AttachmentState;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

public abstract class FeedbackBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final Chip chip;

  public final ImageButton closeButton;

  public final TextView errorView;

  public final TextView feedbackLabel;

  /**
   * Written only by the subclass's setViewModel; unlike RatingBinding, no getter exposes it here.
   */
  protected AttachmentState mViewModel;

  public final EditText messageInput;

  public final MaterialButton submitButton;

  public final TextView titleView;

  /**
   * _localFieldCount is how many observable objects the subclass tracks; FeedbackBindingImpl
   * passes 1, for the view model.
   */
  protected FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Chip chip, ImageButton closeButton, TextView errorView,
      TextView feedbackLabel, EditText messageInput, MaterialButton submitButton, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.chip = chip;
    this.closeButton = closeButton;
    this.errorView = errorView;
    this.feedbackLabel = feedbackLabel;
    this.messageInput = messageInput;
    this.submitButton = submitButton;
    this.titleView = titleView;
  }

  public abstract void setViewModel(AttachmentState viewModel);
}
