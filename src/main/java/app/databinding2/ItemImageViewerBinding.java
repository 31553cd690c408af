/*
 * Exposes the image view of a full-screen viewer and stores a path and a gesture callback for
 * subclasses to apply. The callback setter writes into the field named mPresenter.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quarevan.whatshelper.util.GestureCallback;
import com.quarevan.whatshelper.views.TouchImageView;

/**
 * Holds the image view plus a path and a gesture callback; setImageSource stores into mPresenter.
 */
public abstract class ItemImageViewerBinding extends ViewDataBinding {

    public final TouchImageView mImageView;
    protected GestureCallback mPresenter ;
    protected String mPath ;

    protected ItemImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TouchImageView mImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The view arrives already mapped and cast by the subclass.
        this.mImageView = mImageView;
    }
    public abstract void setImageSource(GestureCallback Source);
    public abstract void setPath(String Path);

}
