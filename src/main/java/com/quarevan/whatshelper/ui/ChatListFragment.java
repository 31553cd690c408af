/*
 * Shows the chat list in a RecyclerView backed by ChatListAdapter and fed by the activity-scoped
 * ChatListViewModel. onCreateView inflates the binding, adds an inset divider and installs the
 * adapter with ChatClickHandler as row listener. onViewCreated then attaches the view model,
 * observes its chat list and applies the private filter. An empty-state view is inflated from a
 * ViewStub the first time the list comes back empty and toggled afterwards.
 */
package com.quarevan.whatshelper.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatListAdapter;
import app.databinding2.BaseChatsListBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.imageLoader.ImageLoaderHelper;
import com.quarevan.whatshelper.util.ResultListener;

public class ChatListFragment extends Fragment {

    private View emptyView;
    private BaseChatsListBinding binding;

    private final ResultListener chatListener = new ChatClickHandler(this);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released and the empty view dropped so a later view inflates its own
        // stub.
        binding.getAdapter().release();
        emptyView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getActivity();

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chats_list, container, false);

        // ensure chat row list perf
        RecyclerView rv = binding.recyclerView;
        rv.setHasFixedSize(true);

        // chat list divider
        if (context != null) {

            // One attribute is requested, so the divider drawable is at index 0; the TypedArray is
            // recycled once the drawable is read.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});

            Drawable d = a.getDrawable(0);
            int itemMargin = getResources().getDimensionPixelSize(R.dimen.chat_list_item_margin);
            int recyclerMargin = getResources().getDimensionPixelSize(R.dimen.chat_recycler_margin);
            // Insets the theme divider by the item margin on the left and the recycler margin on
            // the right, leaving top and bottom untouched.
            d = new InsetDrawable(d, itemMargin, 0, recyclerMargin, 0);
            a.recycle();

            DividerItemDecoration rvd = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            rvd.setDrawable(d);
            rv.addItemDecoration(rvd);
        }

        ChatListAdapter adapter = new ChatListAdapter(this, chatListener);
        // setHasStableIds throws once an adapter has observers, so it is set before the binding
        // can attach the adapter.
        adapter.setHasStableIds(true);
        binding.setAdapter(adapter);
        // Lets LiveData bound in the layout update while this view's lifecycle is active.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getActivity();
        if (context == null) return;

        final ChatListViewModel chatsViewModel = new ViewModelProvider(requireActivity()).get(ChatListViewModel.class);
        binding.setViewModel(chatsViewModel);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view gets no duplicate callbacks.
        chatsViewModel.getChats().observe(getViewLifecycleOwner(), list -> {
            binding.getAdapter().setChats(list);
            // The empty view is inflated only once per view, on the first empty list, and hidden
            // while the list has chats.
            if (emptyView != null) emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            if (emptyView != null || list.size() > 0) return;

            ViewStub emptyStub = view.findViewById(R.id.empty);
            // ViewStub.inflate replaces the stub in the layout and can run only once, which is why
            // emptyView guards this path.
            emptyView = emptyStub.inflate();
            // apply some image here
            ImageView img = emptyView.findViewById(R.id.empty_image);
            ImageLoaderHelper.get(img.getContext())
                    .load(R.drawable.image_no_msg)
                    .into(img);

        });

        chatsViewModel.applyPrivateFilter();
    }
}
