/*
 * Declares the base binding for the user menu dialog. The constructor stores six views once, in
 * the order they are passed. Four variables are held in protected fields for a subclass to set
 * through the abstract setters and bind into those views: the UserMenuDialogFragment and three
 * flags.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.quarevan.whatshelper.ui.UserMenuDialogFragment;

/**
 * Holds the user menu's texts and buttons and the menu, blocked, group and private-chat variables
 * a subclass binds into them.
 */
public abstract class ChatActionsBinding extends ViewDataBinding {

    public final TextView blockText;
    public final MaterialButton dismissButton;
    public final MaterialButton deleteButton;
    public final TextView deleteText;
    public final TextView privateText;
    public final TextView deleteHint;
    protected UserMenuDialogFragment menu;
    /**
     * Like group and privateChat, this is false until its setter runs.
     */
    protected boolean blocked;
    protected boolean group;
    protected boolean privateChat;

    /**
     * Parameters follow the field order one to one, so a subclass passes the views in the same
     * order they are declared.
     */
    protected ChatActionsBinding(Object bindingComponent, View root, int localFieldCount
            , TextView blockText
            , MaterialButton dismissButton
            , MaterialButton deleteButton
            , TextView deleteText
            , TextView privateText
            , TextView deleteHint
            ) {
        super(bindingComponent, root, localFieldCount);
        this.blockText = blockText;
        this.dismissButton = dismissButton;
        this.deleteButton = deleteButton;
        this.deleteText = deleteText;
        this.privateText = privateText;
        this.deleteHint = deleteHint;
    }

    public abstract void setMenu(UserMenuDialogFragment menu);
    public abstract void setBlocked(boolean blocked);
    /**
     * True turns the menu into its delete confirmation.
     */
    public abstract void setGroup(boolean group);
    public abstract void setPrivateChat(boolean privateChat);

}
