/*
 * Declares a media row's four views and its four variables. Subclasses map the views, implement
 * the setters and push the values into the views. The views are public final fields fixed at
 * construction, while the variables change only through the abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.util.ItemActionListener;

/**
 * Holds a media row's views and its item, text, position and presenter variables.
 */
public abstract class ItemMediaDocumentBinding extends ViewDataBinding {

    public final ImageView mIconView;
    public final TextView mTitleView;
    public final TextView mSubtitleView;
    public final ConstraintLayout mRootLayout;
    protected MediaItem mItem ;
    protected String mText ;
    protected Integer mPosition ;
    protected ItemActionListener mPresenter ;

    /**
     * The nullView parameter becomes mRootLayout. Parameters come in root, title, subtitle, icon
     * order, which differs from the field order.
     */
    protected ItemMediaDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout nullView
        , TextView mTitleView
        , TextView mSubtitleView
        , ImageView mIconView
    ) {
        // The super call must come first. The four views are then stored, so subclasses can use
        // them once this constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.mIconView = mIconView;
        this.mTitleView = mTitleView;
        this.mSubtitleView = mSubtitleView;
        this.mRootLayout = nullView;
    }
    public abstract void setItem(MediaItem Item);
    public abstract void setText(String Text);
    public abstract void setPosition(Integer Position);
    public abstract void setPresenter(ItemActionListener Presenter);

}
