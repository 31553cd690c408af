/*
 * Binds the media screen layout and keeps its views in step with an adapter and a FileViewModel.
 * Setters and LiveData callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings then reads those bits to decide which views to touch. The paged list is observed
 * through slot 0, and its size toggles chatList against the count text. The seven type views share
 * one listener class; each instance carries a source id that onClick maps to a setFileType call on
 * the current FileViewModel.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.binding.callback.ClickListener;
import com.quarevan.whatshelper.database.chats.FileViewModel;
import com.quarevan.whatshelper.database.models.MediaItem;

/**
 * Binds the media screen layout. Seven action views each report a fixed file type to the bound
 * FileViewModel. The list takes the MediaAdapter, and the count text shows only while the paged
 * list is empty.
 */
public class ActivityMediaBindingImpl extends ActivityMediaBinding implements ClickListener.ClickHandler {

    /**
     * No included sub-layouts, so mapBindings resolves only views in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached only by id, not by a binding expression. Each value is the view's slot index
     * in the array from mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quarevan.whatshelper.R.id.menu_container, 10);
        sViewsWithIds.put(com.quarevan.whatshelper.R.id.linearLayout, 11);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Slot 2 view with no public field, because only executeBindings touches it. It is always
     * given the opposite visibility of chatList.
     */
    private final android.widget.TextView countText;
    // variables
    private long dirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener onDocumentsClick;
    private final android.view.View.OnClickListener onAudioClick;
    private final android.view.View.OnClickListener onStickersClick;
    private final android.view.View.OnClickListener onVoiceClick;
    private final android.view.View.OnClickListener onVideosClick;
    private final android.view.View.OnClickListener onGifsClick;
    private final android.view.View.OnClickListener onImagesClick;

    /**
     * Public entry point. mapBindings walks root and fills an array by slot index, and the private
     * constructor then casts each entry to its view type.
     */
    public ActivityMediaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 slots, indices 0 to 11. Slots 10 and 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot layout: 0 root, 1 chatList, 2 countText, 3 images, 4 stickers, 5 voice, 6 audio, 7
     * gifs, 8 documents, 9 videos. The casts must match this order, or construction fails with
     * ClassCastException.
     */
    private ActivityMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, id 0, which holds the chatItem paged list LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (RecyclerView) bindings[1]
            , (android.widget.HorizontalScrollView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find each view, so the views carry no
        // leftover tag.
        this.audioView.setTag(null);
        this.documentsView.setTag(null);
        this.gifsView.setTag(null);
        this.imagesView.setTag(null);
        this.chatList.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText = (android.widget.TextView) bindings[2];
        this.countText.setTag(null);
        this.videosView.setTag(null);
        this.stickersView.setTag(null);
        this.voiceView.setTag(null);
        // Stores this binding on root so the library can hand it back for that view later.
        setRootTag(root);
        // listeners
        this.onDocumentsClick = new ClickListener(this, 6);
        this.onAudioClick = new ClickListener(this, 4);
        this.onStickersClick = new ClickListener(this, 2);
        this.onVoiceClick = new ClickListener(this, 3);
        this.onVideosClick = new ClickListener(this, 7);
        this.onGifsClick = new ClickListener(this, 5);
        this.onImagesClick = new ClickListener(this, 1);
        // Sets 0x8 and requests the first pass. That pass attaches all seven listeners, sets the
        // adapter and registers slot 0.
        invalidateAll();
    }
    /**
     * True while any bit is set, including the initial -1 before the first pass.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x8 is in every mask executeBindings tests, so it covers
            // any bits it overwrites.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    private boolean onChatsChanged(LiveData<PagedList<MediaItem>> ChatItem, int fieldId) {
        // Only fieldId 0 marks the list dirty. Any other id returns false and triggers no rebind.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // 0x1 falls in the 0xd mask, so the next pass re-reads the list size
                            // and updates only the two visibilities. Listeners and the adapter are
                            // left alone.
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void setViewModel(MediaAdapter ViewModel) {
        // The field is stored before the flag is set. 0x2 falls only in mask 0xa, so the next pass
        // calls setAdapter and nothing else.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Property id 22 is used for the adapter and 23 for chatItem.
        // ActivityMessageListBindingImpl uses the same ids for its setters of the same names.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setChatItem(FileViewModel ChatItem) {
        // 0x4 makes the next pass re-register slot 0 on this item's paged list. Updates from a
        // previously set item then stop reaching this binding.
        this.chatItem = ChatItem;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // Id 23 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes the library's variable ids to the typed setters. An unknown id returns false so
        // the caller knows this layout has no such variable. A value of the wrong type throws
        // ClassCastException at the cast.
        switch (variableId) {
            case 22:
                setViewModel((MediaAdapter) variable);
                return true;
            case 23:
                setChatItem((FileViewModel) variable);
                return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Slot 0 is the only slot
        // here, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChatsChanged((LiveData<PagedList<MediaItem>>) object, fieldId);
        }
        return false;
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Example: tapping imagesView sends source 1, which reaches this line and
                    // calls setFileType(4).
                    viewModel.setFileType(4);
                }
                break;
            }
            case 2: {

                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 2 comes from stickersView's listener.
                    viewModel.setFileType(6);
                }
                break;
            }
            case 3: {

                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 3 comes from voiceView's listener.
                    viewModel.setFileType(7);
                }
                break;
            }
            case 4: {

                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 4 comes from audioView's listener.
                    viewModel.setFileType(2);
                }
                break;
            }
            case 5: {

                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 5 comes from gifsView's listener.
                    viewModel.setFileType(1);
                }
                break;
            }
            case 6: {

                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 6 comes from documentsView's listener.
                    viewModel.setFileType(3);
                }
                break;
            }
            case 7: {

                // localize variables for thread safety
                // viewModel
                FileViewModel viewModel = this.chatItem;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 7 comes from videosView's listener.
                    viewModel.setFileType(5);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A change that arrives while views update
        // sets fresh bits and leads to another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field viewModel
        MediaAdapter viewModel = this.viewModel;
        // field chatItem
        FileViewModel chatItem = this.chatItem;
        // read chatItem.pagedList.size() > 0
        boolean chatItemPagedListInt0Boolean0 = false;
        // read chatItem.pagedList.size() > 0 ? View.GONE : View.VISIBLE
        int chatItemPagedListInt0ViewGONEViewVISIBLE0 = 0;
        // read chatItem.pagedList.size() > 0 ? View.VISIBLE : View.GONE
        int chatItemPagedListInt0ViewVISIBLEViewGONE0 = 0;
        // read chatItem.pagedList.getValue()
        PagedList<MediaItem> chatItemPagedList = null;
        // read chatItem.pagedList
        LiveData<PagedList<MediaItem>> chatItemPagedList1 = null;
        // read chatItem.pagedList.size()
        int chatItemPagedListInt0 = 0;
        // 0xd covers a paged list change, a new chatItem and full invalidation. Slot 0 is
        // re-pointed at the current chatItem's LiveData each time.
        if ((dirtyFlags & 0xdL) != 0) {



            // A null chatItem, LiveData or value leaves the size at 0. The list is then hidden and
            // the count text shown.
            if (chatItem != null) {
                // read chatItem.pagedList
                chatItemPagedList1 = chatItem.getPagedList();
            }
            // Runs even when the LiveData is null, which drops any registration left over from an
            // earlier item.
            updateLiveDataRegistration(0, chatItemPagedList1);


            if (chatItemPagedList1 != null) {
                // read chatItem.pagedList.getValue()
                chatItemPagedList = chatItemPagedList1.getValue();
            }


            if (chatItemPagedList != null) {
                // read chatItem.pagedList.size()
                chatItemPagedListInt0 = chatItemPagedList.size();
            }


            // read chatItem.pagedList.size() > 0
            chatItemPagedListInt0Boolean0 = (chatItemPagedListInt0) > (0);
            if((dirtyFlags & 0xdL) != 0) {
                if(chatItemPagedListInt0Boolean0) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read chatItem.pagedList.size() > 0 ? View.GONE : View.VISIBLE
                chatItemPagedListInt0ViewGONEViewVISIBLE0 = ((chatItemPagedListInt0Boolean0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read chatItem.pagedList.size() > 0 ? View.VISIBLE : View.GONE
                chatItemPagedListInt0ViewVISIBLEViewGONE0 = ((chatItemPagedListInt0Boolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are attached only on full invalidation, which the constructor triggers. After
        // that they stay the same.
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener objects are built once in the constructor and only attached here, so
            // repeated full passes reattach the same instances.
            this.audioView.setOnClickListener(this.onAudioClick);
            this.documentsView.setOnClickListener(this.onDocumentsClick);
            this.gifsView.setOnClickListener(this.onGifsClick);
            this.imagesView.setOnClickListener(this.onImagesClick);
            this.videosView.setOnClickListener(this.onVideosClick);
            this.stickersView.setOnClickListener(this.onStickersClick);
            this.voiceView.setOnClickListener(this.onVoiceClick);
        }
        // 0xa covers a new adapter and full invalidation. A null adapter is passed through to
        // setAdapter.
        if ((dirtyFlags & 0xaL) != 0) {

            this.chatList.setAdapter(viewModel);
        }
        // The two views always take opposite states. Example: size 3 shows chatList and hides
        // countText; size 0 hides chatList and shows countText.
        if ((dirtyFlags & 0xdL) != 0) {

            this.chatList.setVisibility(chatItemPagedListInt0ViewVISIBLEViewGONE0);
            this.countText.setVisibility(chatItemPagedListInt0ViewGONEViewVISIBLE0);
        }
    }
}
