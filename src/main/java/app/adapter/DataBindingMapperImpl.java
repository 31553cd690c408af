/*
 * Turns an inflated layout into its generated binding object. layoutIds maps each known R.layout
 * id to a local index from 1 to 23; getDataBinder switches on that index, checks the view's tag
 * against the layout's root tag and constructs the matching binding class. getLayoutId runs the
 * same table backwards, from a root tag in layoutTags to the resource id. Ids not in the table
 * give null or 0 here, and collectDependencies supplies two further mappers: the data binding
 * library's base-adapter mapper and app.feedback.LayoutBinderMapper.
 */
package app.adapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.databinding2.ActivityHowToBinding;
import app.databinding2.ActivityImageViewer2Binding;
import app.databinding2.ActivityMainBinding;
import app.databinding2.ChatActionsBindingImpl;
import app.databinding2.ActivityMessageListBindingImpl;
import app.databinding2.ActivitySentBindingImpl;
import app.databinding2.FragmentMediaBindingImpl;
import app.databinding2.ActivityMediaBindingImpl;
import app.databinding2.ItemChatsListBindingImpl;
import app.databinding2.ActivityStatisticsBindingImpl;
import app.databinding2.FragmentChatsListBinding;
import app.databinding2.FragmentDialogAutoDeleteBinding;
import app.databinding2.FragmentDialogGenericBinding;
import app.databinding2.HomeBinding;
import app.databinding2.ItemImageViewerBindingImpl;
import app.databinding2.ItemMediaThumbBinding;
import app.databinding2.ItemSectionedMediaGridBinding;
import app.databinding2.ItemSectionedMediaListBinding;
import app.databinding2.ItemSentChatBinding;
import app.databinding2.ItemMediaDocumentBindingImpl;
import app.databinding2.FragmentStatusBindingImpl;
import app.databinding2.PhoneFormBinding;
import app.databinding2.ItemCountryCodeBindingImpl;

import com.quarevan.whatshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, the layoutTags entry at
 * that index, a put in the static block, and a case in getDataBinder. Adding a layout means adding
 * to all four, with the next free index.
 */
public class DataBindingMapperImpl extends DataBinderMapper {

    /**
     * Indexes run from 1 to 23 without gaps. 0 is left free because SparseIntArray.get returns 0
     * for an absent key, and getDataBinder reads that as a layout not registered here.
     */
    private static final int LAYOUT_ACTIVITYHOWTO = 1;
    private static final int LAYOUT_ACTIVITYIMAGEVIEWER2 = 2;
    private static final int LAYOUT_ACTIVITYMAIN = 3;
    private static final int LAYOUT_ACTIVITYMEDIA = 4;
    private static final int LAYOUT_ACTIVITYMESSAGELIST = 5;
    /**
     * This layout is bound by PhoneFormBinding, a class not named after the layout.
     */
    private static final int LAYOUT_ACTIVITYNEWCHAT = 6;
    private static final int LAYOUT_ACTIVITYSENT = 7;
    private static final int LAYOUT_ACTIVITYSTATISTICS = 8;
    /**
     * This layout is bound by HomeBinding, a class not named after the layout.
     */
    private static final int LAYOUT_APPBARMAIN = 9;
    private static final int LAYOUT_FRAGMENTCHATSLIST = 10;
    private static final int LAYOUT_FRAGMENTDIALOGAUTODELETE = 11;
    private static final int LAYOUT_FRAGMENTDIALOGGENERIC = 12;
    /**
     * This layout is bound by ChatActionsBindingImpl, a class not named after the layout.
     */
    private static final int LAYOUT_FRAGMENTDIALOGUSERMENU = 13;
    private static final int LAYOUT_FRAGMENTMEDIA = 14;
    private static final int LAYOUT_FRAGMENTSTATUS = 15;
    private static final int LAYOUT_ITEMCHATSLIST = 16;
    private static final int LAYOUT_ITEMCOUNTRYCODE = 17;
    private static final int LAYOUT_ITEMIMAGEVIEWER = 18;
    private static final int LAYOUT_ITEMMEDIADOCUMENT = 19;
    private static final int LAYOUT_ITEMMEDIATHUMB = 20;
    private static final int LAYOUT_ITEMSECTIONEDMEDIAGRID = 21;
    private static final int LAYOUT_ITEMSECTIONEDMEDIALIST = 22;
    /**
     * The highest index, 23, which must also be the last slot of layoutTags; it equals the
     * capacity given to layoutIds below.
     */
    private static final int LAYOUT_ITEMSENTCHAT = 23;
    /**
     * Key is the R.layout resource id, value the local index above. It is filled once in the
     * static initializer, before any lookup can run.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(23);
    /**
     * The root tag of each layout, indexed by the constants above; index 0 is unused.
     */
    private static final String[] layoutTags = {null, "layout/activity_how_to_0",
            "layout/activity_image_viewer2_0", "layout/activity_main_0", "layout/activity_media_0",
            "layout/activity_message_list_0", "layout/activity_new_chat_0", "layout/activity_sent_0",
            "layout/activity_statistics_0", "layout/app_bar_main_0", "layout/fragment_chats_list_0",
            "layout/fragment_dialog_auto_delete_0", "layout/fragment_dialog_generic_0",
            "layout/fragment_dialog_user_menu_0", "layout/fragment_media_0", "layout/fragment_status_0",
            "layout/item_chats_list_0", "layout/item_country_code_0", "layout/item_image_viewer_0",
            "layout/item_media_document_0", "layout/item_media_thumb_0",
            "layout/item_sectioned_media_grid_0", "layout/item_sectioned_media_list_0",
            "layout/item_sent_chat_0"};

    static {
        // The order of these puts does not matter, because SparseIntArray keeps its keys sorted;
        // getLayoutId therefore scans in resource-id order, not index order.
        layoutIds.put(R.layout.activity_how_to, LAYOUT_ACTIVITYHOWTO);
        layoutIds.put(R.layout.activity_image_viewer2, LAYOUT_ACTIVITYIMAGEVIEWER2);
        layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIds.put(R.layout.activity_media, LAYOUT_ACTIVITYMEDIA);
        layoutIds.put(R.layout.activity_message_list, LAYOUT_ACTIVITYMESSAGELIST);
        layoutIds.put(R.layout.activity_new_chat, LAYOUT_ACTIVITYNEWCHAT);
        layoutIds.put(R.layout.activity_sent, LAYOUT_ACTIVITYSENT);
        layoutIds.put(R.layout.activity_statistics, LAYOUT_ACTIVITYSTATISTICS);
        layoutIds.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
        layoutIds.put(R.layout.fragment_chats_list, LAYOUT_FRAGMENTCHATSLIST);
        layoutIds.put(R.layout.fragment_dialog_auto_delete, LAYOUT_FRAGMENTDIALOGAUTODELETE);
        layoutIds.put(R.layout.fragment_dialog_generic, LAYOUT_FRAGMENTDIALOGGENERIC);
        layoutIds.put(R.layout.fragment_dialog_user_menu, LAYOUT_FRAGMENTDIALOGUSERMENU);
        layoutIds.put(R.layout.fragment_media, LAYOUT_FRAGMENTMEDIA);
        layoutIds.put(R.layout.fragment_status, LAYOUT_FRAGMENTSTATUS);
        layoutIds.put(R.layout.item_chats_list, LAYOUT_ITEMCHATSLIST);
        layoutIds.put(R.layout.item_country_code, LAYOUT_ITEMCOUNTRYCODE);
        layoutIds.put(R.layout.item_image_viewer, LAYOUT_ITEMIMAGEVIEWER);
        layoutIds.put(R.layout.item_media_document, LAYOUT_ITEMMEDIADOCUMENT);
        layoutIds.put(R.layout.item_media_thumb, LAYOUT_ITEMMEDIATHUMB);
        layoutIds.put(R.layout.item_sectioned_media_grid, LAYOUT_ITEMSECTIONEDMEDIAGRID);
        layoutIds.put(R.layout.item_sectioned_media_list, LAYOUT_ITEMSECTIONEDMEDIALIST);
        layoutIds.put(R.layout.item_sent_chat, LAYOUT_ITEMSENTCHAT);
    }

    /**
     * Works in three steps: resource id to local index, then a check of the root view's tag, then
     * construction of the binding for that index. A layout id not registered here returns null; a
     * registered one whose view has no tag or the wrong tag throws instead.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any id never put in the static block yields 0 here and falls straight through to the
        // null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout with an untagged view throws rather than returning null, since null
            // here means the layout id itself is unknown.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with the same string held in layoutTags at that index,
            // using String.equals on the literal. A tag that is not an equal String, such as one
            // with another suffix, fails the check and throws.
            switch (localizedLayoutId) {
                // For a tag that matches, a binding is built on the view and returned. Any other
                // tag reaches the throw, so no binding is built on a view from a different layout.
                case LAYOUT_ACTIVITYHOWTO: {
                    if ("layout/activity_how_to_0".equals(tag)) {
                        return new ActivityHowToBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_how_to is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYIMAGEVIEWER2: {
                    if ("layout/activity_image_viewer2_0".equals(tag)) {
                        return new ActivityImageViewer2Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_image_viewer2 is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                // This case and several below construct the Impl class imported above, while
                // others construct the plain Binding class. Either way, each class takes
                // (DataBindingComponent, View) and is returned as a ViewDataBinding.
                case LAYOUT_ACTIVITYMEDIA: {
                    if ("layout/activity_media_0".equals(tag)) {
                        return new ActivityMediaBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_media is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMESSAGELIST: {
                    if ("layout/activity_message_list_0".equals(tag)) {
                        return new ActivityMessageListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + tag);
                }
                // Here the tag still names activity_new_chat even though the binding class has
                // another name. Renaming the layout means changing this tag, its layoutTags entry
                // and the constant together.
                case LAYOUT_ACTIVITYNEWCHAT: {
                    if ("layout/activity_new_chat_0".equals(tag)) {
                        return new PhoneFormBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_chat is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSENT: {
                    if ("layout/activity_sent_0".equals(tag)) {
                        return new ActivitySentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sent is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSTATISTICS: {
                    if ("layout/activity_statistics_0".equals(tag)) {
                        return new ActivityStatisticsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_statistics is invalid. Received: " + tag);
                }
                case LAYOUT_APPBARMAIN: {
                    if ("layout/app_bar_main_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHATSLIST: {
                    if ("layout/fragment_chats_list_0".equals(tag)) {
                        return new FragmentChatsListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chats_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDIALOGAUTODELETE: {
                    if ("layout/fragment_dialog_auto_delete_0".equals(tag)) {
                        return new FragmentDialogAutoDeleteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_auto_delete is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDIALOGGENERIC: {
                    if ("layout/fragment_dialog_generic_0".equals(tag)) {
                        return new FragmentDialogGenericBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_generic is invalid. Received: " + tag);
                }
                // Like activity_new_chat and app_bar_main, this layout's tag and binding class
                // name differ, so a search by layout name will not find the class.
                case LAYOUT_FRAGMENTDIALOGUSERMENU: {
                    if ("layout/fragment_dialog_user_menu_0".equals(tag)) {
                        return new ChatActionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_user_menu is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMEDIA: {
                    if ("layout/fragment_media_0".equals(tag)) {
                        return new FragmentMediaBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_media is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSTATUS: {
                    if ("layout/fragment_status_0".equals(tag)) {
                        return new FragmentStatusBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_status is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCHATSLIST: {
                    if ("layout/item_chats_list_0".equals(tag)) {
                        return new ItemChatsListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chats_list is invalid. Received: " + tag);
                }
                // CountryCodeAdapter inflates R.layout.item_country_code through DataBindingUtil
                // and holds the result as ItemCountryCodeBinding, so the class built here must be
                // of that type.
                case LAYOUT_ITEMCOUNTRYCODE: {
                    if ("layout/item_country_code_0".equals(tag)) {
                        return new ItemCountryCodeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_country_code is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMIMAGEVIEWER: {
                    if ("layout/item_image_viewer_0".equals(tag)) {
                        return new ItemImageViewerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_image_viewer is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMMEDIADOCUMENT: {
                    if ("layout/item_media_document_0".equals(tag)) {
                        return new ItemMediaDocumentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_media_document is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMMEDIATHUMB: {
                    if ("layout/item_media_thumb_0".equals(tag)) {
                        return new ItemMediaThumbBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_media_thumb is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSECTIONEDMEDIAGRID: {
                    if ("layout/item_sectioned_media_grid_0".equals(tag)) {
                        return new ItemSectionedMediaGridBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_sectioned_media_grid is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSECTIONEDMEDIALIST: {
                    if ("layout/item_sectioned_media_list_0".equals(tag)) {
                        return new ItemSectionedMediaListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_sectioned_media_list is invalid. Received: " + tag);
                }
                // The last index, 23; every index from 1 to 23 has a case that either returns a
                // binding or throws.
                case LAYOUT_ITEMSENTCHAT: {
                    if ("layout/item_sent_chat_0".equals(tag)) {
                        return new ItemSentChatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_sent_chat is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids absent from layoutIds, since every registered index returns or
        // throws inside its case.
        return null;
    }

    /**
     * Checks the tag of the first view for registered layouts, then returns null whether or not
     * the id is registered; no layout here is bound from several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never out of
        // range.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is inspected; the other views in the array are not read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * The layout whose root carries the tag, or 0 when no layout here has it.
     */
    @Override
    public int getLayoutId(String tag) {
        // Walks the sorted layoutIds entries and uses each value as an index into layoutTags. For
        // example, "layout/item_country_code_0" is found at value 17, and the key
        // R.layout.item_country_code is returned.
        for (int i = 0; i < layoutIds.size(); i++) {
            // Values are always 1 to 23, so the null in slot 0 is never dereferenced. A null tag
            // matches nothing and leads to 0.
            if (layoutTags[layoutIds.valueAt(i)].equals(tag)) {
                return layoutIds.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * This module's bindings use literal BR ids and keep no names for them.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    /**
     * Builds a new list and new mapper instances on every call, holding the base-adapter mapper
     * first and app.feedback.LayoutBinderMapper second.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new DataBinderMapperImpl());
        result.add(new app.feedback.LayoutBinderMapper());
        return result;
    }
}
