/*
 * Holds the view references and the bound model for a generated data-binding form that edits one
 * chat entry. A concrete subclass finds the views, passes them to the constructor, and implements
 * setPhoneItem to store the model and request a rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quarevan.whatshelper.database.chats.ChatItemModel;

public abstract class PhoneFormBaseBinding extends ViewDataBinding {

    public final android.widget.TextView hintText;
    public final android.widget.TextView dialingCodeText;
    public final android.widget.TextView errorText;
    public final android.widget.EditText phoneEdit;
    public final com.google.android.material.chip.Chip countryChip;
    public final android.widget.Spinner countrySpinner;
    public final android.widget.EditText nameEdit;
    public final android.widget.LinearLayout phoneContainer;
    /**
     * Holds the last model passed to setPhoneItem; the subclass reads it when it refreshes the
     * views.
     */
    protected ChatItemModel phoneModel;

    /**
     * Stores each view once; localFieldCount tells the base class how many observed objects the
     * subclass may register.
     */
    protected PhoneFormBaseBinding(Object parent, View root, int localFieldCount
        , android.widget.TextView hintText
        , android.widget.TextView dialingCodeText
        , android.widget.TextView errorText
        , android.widget.EditText phoneEdit
        , com.google.android.material.chip.Chip countryChip
        , android.widget.Spinner countrySpinner
        , android.widget.EditText nameEdit
        , android.widget.LinearLayout phoneContainer
        ) {
        super(parent, root, localFieldCount);
        this.hintText = hintText;
        this.dialingCodeText = dialingCodeText;
        this.errorText = errorText;
        this.phoneEdit = phoneEdit;
        this.countryChip = countryChip;
        this.countrySpinner = countrySpinner;
        this.nameEdit = nameEdit;
        this.phoneContainer = phoneContainer;
    }
    public abstract void setPhoneItem(ChatItemModel PhoneItem);

}
