/*
 * Maps inflated layouts to the data binding classes for the feedback and rating dialogs.
 * getDataBinder finds the layout id in a small table, then picks the binding class by the root
 * view's tag, which also separates the default rating layout from its layout-large variant.
 * getLayoutId goes the other way, from tag to layout id. convertBrIdToString names observable
 * property ids from a fixed table, and collectDependencies registers the library's base adapters
 * mapper.
 */
package app.feedback;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.databinding.FeedbackBindingImpl;
import app.databinding.RatingBindingLargeImpl;
import app.databinding.RatingBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class LayoutBinderMapper extends DataBinderMapper {

    /**
     * Maps a layout id to a private code. Absent keys read as 0, which getDataBinder treats as a
     * layout it does not handle.
     */
    private static final SparseIntArray layoutIdToCode = new SparseIntArray(2);

    static {
        layoutIdToCode.put(LayoutIds.fragment_dialog_feedback,1);
        layoutIdToCode.put(LayoutIds.fragment_dialog_rating,2);
    }

    /**
     * BR's names, indexed by their ids.
     */
    private static final String[] brNames = {"_all", "attached", "attachmentName", "dialogTextRes",
            "errorText", "negative", "positive", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {

        int code = layoutIdToCode.get(layoutId);
        // Unknown layouts skip the tag checks and return null.
        if (code > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root has no tag is an error, not a null result.
                throw new RuntimeException("view must have a tag");
            }
            // Example: fragment_dialog_rating with tag "layout-large/fragment_dialog_rating_0"
            // yields RatingBindingLargeImpl; any tag other than the two listed throws.
            switch (code) {
                case 1: {
                    if ("layout/fragment_dialog_feedback_0".equals(tag)) {
                        return new FeedbackBindingImpl(component,view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_feedback is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/fragment_dialog_rating_0".equals(tag)) {
                        return new RatingBindingImpl(component,view);
                    }
                    if ("layout-large/fragment_dialog_rating_0".equals(tag)) {
                        return new RatingBindingLargeImpl(component,view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_rating is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        int code = layoutIdToCode.get(layoutId);
        if (code > 0 && views != null && views.length != 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * The layout whose root carries the tag; the layout-large variant shares the rating layout's
     * id. 0 for any other tag.
     */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_dialog_feedback_0".equals(tag)) {
            return LayoutIds.fragment_dialog_feedback;
        }
        if ("layout/fragment_dialog_rating_0".equals(tag) || "layout-large/fragment_dialog_rating_0".equals(tag)) {
            return LayoutIds.fragment_dialog_rating;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Example: 2 gives "attachmentName", while -1 or 8 give null.
        return id >= 0 && id < brNames.length ? brNames[id] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
