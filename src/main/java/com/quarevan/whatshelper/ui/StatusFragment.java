/*
 * Shows two status lists from the activity-scoped ChatListViewModel: the primary one fed by
 * getNames and the secondary one by getPendingNames. A tap opens a media viewer chosen by MIME
 * type, and a long press offers save, share and delete. Saving runs a LookupTask, and onItemAction
 * then reports the outcome, read from the length of the name it receives.
 */
package com.quarevan.whatshelper.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatusAdapter;
import app.adapter.StoragePaths;
import app.databinding2.FragmentStatusBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.util.FileOpener;
import com.quarevan.whatshelper.util.FileUtils;
import com.quarevan.whatshelper.util.LookupTask;

public class StatusFragment extends Fragment implements StatusAdapter.StatusListener {
    private FragmentStatusBinding statusBinding;
    /**
     * Layout manager of the secondary list, used to scroll to saved items and to find their views
     * for highlighting.
     */
    private LinearLayoutManager secondLayoutManager;
    private ChatListViewModel statusListViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_status, container, false);
        FragmentActivity activity = getActivity();
        // Without an activity nothing is set up, and the fragment shows no view.
        if (activity == null) return null;
        RecyclerView primaryList = statusBinding.primaryList;
        RecyclerView extraList = statusBinding.secondaryList;
        primaryList.setHasFixedSize(true);
        extraList.setHasFixedSize(true);
        secondLayoutManager = (LinearLayoutManager) extraList.getLayoutManager();
        StatusAdapter adapter = new StatusAdapter(this, false);
        StatusAdapter secondaryAdapter = new StatusAdapter(this, true);
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = ta.getDrawable(0);
        int statusContainerMargin = getResources().getDimensionPixelSize(R.dimen.status_container_size);
        int recyclerMargin = getResources().getDimensionPixelSize(R.dimen.chat_recycler_margin);
        // Insets the theme's list divider by status_container_size on the left and
        // chat_recycler_margin on the right.
        InsetDrawable insetDivider = new InsetDrawable(divider, statusContainerMargin, 0, recyclerMargin, 0);
        // The divider drawable has already been read, so the styled attributes can be released.
        ta.recycle();
        DividerItemDecoration divideItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divideItemDecoration.setDrawable(insetDivider);
        // Only the secondary list gets dividers.
        extraList.addItemDecoration(divideItemDecoration);
        statusBinding.setPrimaryAdapter(adapter);
        statusBinding.setSecondaryAdapter(secondaryAdapter);
        // Scoped to the activity, so other fragments of the same activity share this instance.
        statusListViewModel = new ViewModelProvider(activity).get(ChatListViewModel.class);
        statusBinding.setChat(statusListViewModel);
        statusBinding.setLifecycleOwner(getViewLifecycleOwner());
        return statusBinding.getRoot();
    }

    /**
     * Only finds items that are currently laid out. After a 150 ms delay it swaps in
     * item_highlighter and starts it; the cast requires that drawable to be an AnimationDrawable.
     */
    private void highlightItem(int position) {
        View child = secondLayoutManager.findViewByPosition(position);
        if (child != null) child.postDelayed(() -> {
            child.setBackgroundResource(R.drawable.item_highlighter);
            AnimationDrawable ad = (AnimationDrawable) child.getBackground();
            ad.start();
        }, 150);
    }

    @Override
    public void onItemClick(int position, boolean isSecond) {
        String url = isSecond ? statusBinding.getSecondaryAdapter().getPath(position) : statusBinding.getPrimaryAdapter().getPath(position);
        Intent intent = null;
        // Types starting with "video/" open MediaPlayerActivity and types starting with "image/"
        // open ImageViewerActivity, both with a "status" extra. Any other or unknown type goes to
        // FileOpener. For example, "video/mp4" goes to the player.
        String type = FileUtils.getMimeType(url);
        if (type != null)
            if (type.startsWith("video/")) intent = new Intent(getActivity(), MediaPlayerActivity.class);
            else if (type.startsWith("image/")) intent = new Intent(getActivity(), ImageViewerActivity.class);
        if (intent != null) {
            intent.putExtra("path", url);
            intent.putExtra("status", true);
            startActivity(intent);
        }
        else FileOpener.open(getActivity(), url);
    }

    @Override
    public void onItemLongClick(View v, int position, boolean isSecond) {
        String path = isSecond ? statusBinding.getSecondaryAdapter().getPath(position) : statusBinding.getPrimaryAdapter().getPath(position);
        showStatusMenu(v, path, position);
    }

    private void showStatusMenu(View v, String path, int pos) {
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.inflate(R.menu.status_popup_menu);
        // Statuses already saved by the app cannot be saved again
        if (path.contains("/WhatsHelper/")) popupMenu.getMenu().removeItem(R.id.save_status);
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.save_status:
                    // The destination keeps the leading slash of the last path segment, so
                    // "/a/b/c.jpg" saves to statusDir + "/c.jpg".
                    saveStatus(path, StoragePaths.statusDir + path.substring(path.lastIndexOf("/")));
                    break;
                case R.id.share_status:
                    FileUtils.shareFile(getContext(), path);
                    break;
                case R.id.delete_status:
                    // After a successful delete, the path decides which adapter drops row pos, the
                    // position captured when the menu opened. When that list becomes empty, the
                    // view model is asked to reload its default lists.
                    if (FileUtils.deleteFile(path))
                        if (path.contains("/WhatsHelper/")) {
                            statusBinding.getSecondaryAdapter().removeAt(pos);
                            if (statusBinding.getSecondaryAdapter().getItemCount() < 1) checkEmptyState();
                        }
                        else {
                            statusBinding.getPrimaryAdapter().removeAt(pos);
                            if (statusBinding.getPrimaryAdapter().getItemCount() < 1) checkEmptyState();
                        }
                    else Toast.makeText(getContext(), R.string.delete_error, Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    private void checkEmptyState() {
        statusListViewModel.loadDefaultListsIfPermitted();
    }

    @Override
    public void onItemAction(String name, String pathName) {
        // The name's length selects the outcome. More than two characters means newly saved: it is
        // prepended and shown at the top. Exactly two means already saved. Anything shorter is an
        // error.
        if (name.length() > 2) {
            statusBinding.getSecondaryAdapter().prependPath(name);
            Toast.makeText(getContext(), R.string.status_downloaded, Toast.LENGTH_SHORT).show();
            secondLayoutManager.scrollToPosition(0);
        }
        else if (name.length() == 2) {
            Toast.makeText(getContext(), R.string.status_already_downloaded, Toast.LENGTH_SHORT).show();
            int index = statusBinding.getSecondaryAdapter().indexOf(pathName);
            // Scrolls and highlights only when pathName is found within the secondary list's
            // bounds.
            if (index >= 0 && index < statusBinding.getSecondaryAdapter().getItemCount()) {
                secondLayoutManager.scrollToPosition(index);
                highlightItem(index);
            }
        }
        else Toast.makeText(getContext(), R.string.status_save_error, Toast.LENGTH_SHORT).show();
    }

    private void saveStatus(String orig, String dest) {
        // Hands this fragment to LookupTask, which is given the source and destination paths to
        // work on in the background.
        LookupTask resultTask = new LookupTask(this);
        resultTask.execute(orig, dest);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // Registered here because statusListViewModel is assigned in onCreateView. The view
        // lifecycle owner drops the observers when the view is destroyed.
        statusListViewModel.getNames().observe(getViewLifecycleOwner(), pathList -> statusBinding.getPrimaryAdapter().setPaths(pathList));
        statusListViewModel.getPendingNames().observe(getViewLifecycleOwner(), pathList -> statusBinding.getSecondaryAdapter().setPaths(pathList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, but only loads names that are
        // missing.
        statusListViewModel.loadNamesIfMissing();
    }
}
