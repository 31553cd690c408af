package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.adapter.items.SectionedMediaItem;
import com.quarevan.whatshelper.util.MediaActions;

/**
 * Holds a media section row's item and the listener its views report to; a subclass binds them.
 */
public abstract class SectionedMediaGridItemBinding extends ViewDataBinding {

    protected SectionedMediaItem mItem;
    protected MediaActions mListener;

    protected SectionedMediaGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(SectionedMediaItem Item);
    public abstract void setListener(MediaActions Listener);

}
