package app.databinding2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import com.quarevan.whatshelper.database.chats.FileViewModel;

/**
 * Holds the media screen's list, its row of seven file-type views and the adapter and view model a
 * subclass binds into them.
 */
public abstract class ActivityMediaBinding extends ViewDataBinding {

    public final TextView deleteView;
    public final TextView moreView;
    public final TextView infoView;
    public final TextView backView;
    public final LinearLayout linearLayout;
    public final RecyclerView chatList;
    public final HorizontalScrollView menuContainer;
    public final TextView archiveView;
    public final TextView searchView;
    public final TextView muteView;
    protected MediaAdapter viewModel;
    protected FileViewModel chatItem;

    protected ActivityMediaBinding(Object bindingComponent, View root, int localFieldCount
            , TextView deleteView
            , TextView moreView
            , TextView infoView
            , TextView backView
            , LinearLayout linearLayout
            , RecyclerView chatList
            , HorizontalScrollView menuContainer
            , TextView archiveView
            , TextView searchView
            , TextView muteView
            ) {
        super(bindingComponent, root, localFieldCount);
        this.deleteView = deleteView;
        this.moreView = moreView;
        this.infoView = infoView;
        this.backView = backView;
        this.linearLayout = linearLayout;
        this.chatList = chatList;
        this.menuContainer = menuContainer;
        this.archiveView = archiveView;
        this.searchView = searchView;
        this.muteView = muteView;
    }

    public abstract void setViewModel(MediaAdapter adapter);
    public abstract void setChatItem(FileViewModel chatItem);

}
