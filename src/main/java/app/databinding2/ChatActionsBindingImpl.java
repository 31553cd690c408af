/*
 * Data binding for the chat actions menu. It holds text items, a dismiss button and a delete
 * section, and fills them from four variables: menu, blocked, group and privateChat. Each setter
 * stores its value, marks a dirty bit and requests a rebind; executeBindings later reads and
 * clears the bits and updates only the views tied to them. Clicks go through ClickListener objects
 * that carry a numeric id, which onClick maps to a method on the current menu fragment.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.callback.ClickListener;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.ui.UserMenuDialogFragment;

public class ChatActionsBindingImpl extends ChatActionsBinding
        implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Bits: 0x1 menu, 0x2 blocked, 0x4 group, 0x8 privateChat, 0x10 full rebind. The starting -1
     * is replaced with 0x10 by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;
    private final LinearLayout blockLayout;
    private final LinearLayout deleteLayout;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener blockClickListener;
    private final View.OnClickListener archiveClickListener;
    private final View.OnClickListener dismissClickListener;
    private final View.OnClickListener pinClickListener;

    public ChatActionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the layout's 8 views into an array whose indexes the private
        // constructor casts to their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ChatActionsBindingImpl(final DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (com.google.android.material.button.MaterialButton) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.blockText.setTag(null);
        this.dismissButton.setTag(null);
        this.deleteButton.setTag(null);
        this.deleteText.setTag(null);
        this.blockLayout = (LinearLayout) bindings[0];
        this.blockLayout.setTag(null);
        this.deleteLayout = (LinearLayout) bindings[5];
        this.deleteLayout.setTag(null);
        this.privateText.setTag(null);
        this.deleteHint.setTag(null);
        setRootTag(root);
        // listeners
        deleteClickListener = new ClickListener(this, 5);
        blockClickListener = new ClickListener(this, 1);
        archiveClickListener = new ClickListener(this, 2);
        dismissClickListener = new ClickListener(this, 4);
        pinClickListener = new ClickListener(this, 3);
        // Marks a full rebind so the first executeBindings sets every text, visibility and
        // listener.
        invalidateAll();
    }

    @Override
    public void setMenu(UserMenuDialogFragment menu) {
        this.menu = menu;
        synchronized (this) {
            // No view reads the menu, so this bit triggers no view update; onClick reads the menu
            // when the click happens.
            dirtyFlags |= 0x1L;
        }
        // 53 is the id that setVariable maps back to setMenu; the other setters pair with 37, 25
        // and 20 in the same way.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id is cast to the type its setter expects; an unknown id sets nothing and returns
        // false.
        switch (variableId) {
            case 53:
                setMenu((UserMenuDialogFragment) variable);
                return true;
            case 37:
                // Unboxing a null Boolean here throws NullPointerException.
                setBlocked((Boolean) variable);
                return true;
            case 25:
                setGroup((Boolean) variable);
                return true;
            case 20:
                setPrivateChat((Boolean) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never request a rebind.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        // Each case reads the menu at click time and does nothing while it is null, so clicks
        // before setMenu are ignored.
        switch (sourceId) {
            case 1: {
                UserMenuDialogFragment menu = this.menu;
                // menu != null
                boolean menuJavaLangObjectNull = false;


                menuJavaLangObjectNull = (menu) != (null);
                if (menuJavaLangObjectNull) {


                    menu.onPrivateChatClicked();
                }
                break;
            }
            case 2: {
                UserMenuDialogFragment menu = this.menu;
                // menu != null
                boolean menuJavaLangObjectNull = false;


                menuJavaLangObjectNull = (menu) != (null);
                if (menuJavaLangObjectNull) {


                    menu.onBlockChatClicked();
                }
                break;
            }
            case 3: {
                UserMenuDialogFragment menu = this.menu;
                // menu != null
                boolean menuJavaLangObjectNull = false;


                menuJavaLangObjectNull = (menu) != (null);
                if (menuJavaLangObjectNull) {


                    menu.onDeleteChatClicked();
                }
                break;
            }
            case 4: {
                UserMenuDialogFragment menu = this.menu;
                // menu != null
                boolean menuJavaLangObjectNull = false;


                menuJavaLangObjectNull = (menu) != (null);
                if (menuJavaLangObjectNull) {


                    menu.onDismissClicked();
                }
                break;
            }
            case 5: {
                UserMenuDialogFragment menu = this.menu;
                // menu != null
                boolean menuJavaLangObjectNull = false;


                menuJavaLangObjectNull = (menu) != (null);
                if (menuJavaLangObjectNull) {


                    menu.onDeleteClicked();
                }
                break;
            }
        }
    }

    @Override
    public void setGroup(boolean group) {
        this.group = group;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setPrivateChat(boolean privateChat) {
        this.privateChat = privateChat;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock, so a setter that runs during binding
        // marks a new rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserMenuDialogFragment menu = this.menu;
        boolean blocked = this.blocked;
        boolean group = this.group;
        boolean privateChat = this.privateChat;
        String privateChatgetStringPrivateChatprivatePrivateAndroidStringNotPrivateChat = null;
        String blockedText;
        String groupDeleteText;
        // visible only for group chats
        int groupVisibility = 0;
        // visible only for single chats
        int notGroupVisibility;

        // Mask 0x12 is set when blocked changed or on a full rebind; 0x14 and 0x18 do the same for
        // group and privateChat.
        if ((dirtyFlags & 0x12L) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                if (blocked) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            // read blocked ? @string/unblock_chat : @string/block_chat
            blockedText = ((blocked) ? (this.blockText.getResources().getString(R.string.unblock_chat)) : (this.blockText.getResources().getString(R.string.block_chat)));
        } else {
            blockedText = null;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                if (group) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                }
            }

            // read group ? @string/delete_conversation_note : @string/delete_chat
            groupDeleteText = ((group) ?
                    (this.deleteText.getResources().getString(R.string.delete_conversation_note)) :
                    (this.deleteText.getResources().getString(R.string.delete_chat)));
            // Example: group true gives notGroupVisibility GONE and groupVisibility VISIBLE, and
            // group false gives the reverse, because groupVisibility starts at 0, which is
            // View.VISIBLE.
            int groupOnlyVisibility = group ? View.VISIBLE : View.GONE;
            if (group) {
                groupVisibility = View.GONE;
            }
            notGroupVisibility = groupVisibility;
            groupVisibility = groupOnlyVisibility;
        } else {
            groupDeleteText = null;
            // This value is never applied, since the views that use it are updated only under the
            // same 0x14 mask.
            notGroupVisibility = 0;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if ((dirtyFlags & 0x18L) != 0) {
                if (privateChat) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }


            // read privateChat ? @string/not_private_chat : @string/private_chat
            privateChatgetStringPrivateChatprivatePrivateAndroidStringNotPrivateChat = ((privateChat) ? (this.privateText.getResources().getString(R.string.not_private_chat)) : (this.privateText.getResources().getString(R.string.private_chat)));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.blockText, blockedText);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The block and private-chat items are hidden for group chats, while the delete layout
            // and hint are shown only for them.
            this.blockText.setVisibility(notGroupVisibility);
            TextViewBindingAdapter.setText(this.deleteText, groupDeleteText);
            this.deleteLayout.setVisibility(groupVisibility);
            this.privateText.setVisibility(notGroupVisibility);
            this.deleteHint.setVisibility(groupVisibility);
        }
        // Listeners are attached only on a full rebind: blockText gets id 2 (onBlockChatClicked),
        // privateText id 1 (onPrivateChatClicked), deleteText id 3 (onDeleteChatClicked),
        // dismissButton id 4 and deleteButton id 5.
        if ((dirtyFlags & 0x10L) != 0) {
            this.blockText.setOnClickListener(this.archiveClickListener);
            this.dismissButton.setOnClickListener(this.dismissClickListener);
            this.deleteButton.setOnClickListener(this.deleteClickListener);
            this.deleteText.setOnClickListener(this.pinClickListener);
            this.privateText.setOnClickListener(this.blockClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.privateText, privateChatgetStringPrivateChatprivatePrivateAndroidStringNotPrivateChat);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any setter or invalidateAll until executeBindings clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x10 alone covers every view update.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
