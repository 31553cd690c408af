package app.databinding2;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a sent chat row's card and the message, name and time a subclass binds into it.
 */
public abstract class SentChatItemBinding extends ViewDataBinding {

    public final CardView card;
    protected String mMessage;
    protected String mName;
    protected String mTime;

    protected SentChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView card
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
    }
    public abstract void setMessage(String Message);
    public abstract void setName(String Name);
    public abstract void setTime(String Time);

}
