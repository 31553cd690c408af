/*
 * Abstract data-binding holder for a media thumbnail layout: the constructor hands the binding
 * component, root view and local field count to ViewDataBinding and keeps the three child views,
 * while subclasses implement the setters for the text, item and listener variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.ItemActionListener;

/**
 * Holds a media thumbnail's root, icon and label views and its text, item and presenter variables.
 */
public abstract class MediaThumbItemBinding extends ViewDataBinding {

    public final FrameLayout mRootLayout;
    public final ImageView mIconView;
    public final TextView mLabelView;
    /**
     * Protected so subclass setters can assign them; each stays null until its setter runs.
     */
    protected String mText ;
    protected MediaItem mItem ;
    protected ItemActionListener mPresenter ;

    protected MediaThumbItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout nullView
        , ImageView mIconView
        , TextView mLabelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIconView = mIconView;
        this.mLabelView = mLabelView;
        // The FrameLayout argument, first of the view parameters, becomes mRootLayout.
        this.mRootLayout = nullView;
    }
    public abstract void setText(String Text);
    public abstract void setItem(MediaItem Item);
    public abstract void setPresenter(ItemActionListener Presenter);

}
