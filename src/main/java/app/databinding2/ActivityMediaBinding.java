/*
 * Declares the view references and bound variables that the media screen binding exposes. The
 * concrete subclass resolves each view from the inflated layout and passes it up through the
 * constructor. It also implements the two setters, which store a value, mark it dirty and request
 * a rebind. Views change only on the next binding pass, not inside the setter call.
 */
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

    public final TextView audioView;
    public final TextView documentsView;
    public final TextView gifsView;
    public final TextView imagesView;
    public final LinearLayout linearLayout;
    public final RecyclerView chatList;
    public final HorizontalScrollView menuContainer;
    public final TextView videosView;
    public final TextView stickersView;
    public final TextView voiceView;
    /**
     * Holds the list adapter, even though the field is named viewModel. setViewModel in the
     * subclass stores into it, and executeBindings hands it to chatList.
     */
    protected MediaAdapter viewModel;
    /**
     * Holds the FileViewModel whose paged list size decides which of chatList and the count text
     * is shown, and whose file type the seven click handlers set.
     */
    protected FileViewModel chatItem;

    /**
     * localFieldCount is the number of observed LiveData slots the subclass registers; the media
     * binding passes 1.
     */
    protected ActivityMediaBinding(Object bindingComponent, View root, int localFieldCount
            , TextView audioView
            , TextView documentsView
            , TextView gifsView
            , TextView imagesView
            , LinearLayout linearLayout
            , RecyclerView chatList
            , HorizontalScrollView menuContainer
            , TextView videosView
            , TextView stickersView
            , TextView voiceView
            ) {
        super(bindingComponent, root, localFieldCount);
        this.audioView = audioView;
        this.documentsView = documentsView;
        this.gifsView = gifsView;
        this.imagesView = imagesView;
        this.linearLayout = linearLayout;
        this.chatList = chatList;
        this.menuContainer = menuContainer;
        this.videosView = videosView;
        this.stickersView = stickersView;
        this.voiceView = voiceView;
    }

    /**
     * Implementations record a dirty bit and request a rebind, so a caller that needs the adapter
     * in place at once must execute pending bindings itself.
     */
    public abstract void setViewModel(MediaAdapter adapter);
    public abstract void setChatItem(FileViewModel chatItem);

}
