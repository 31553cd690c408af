/*
 * Shows deleted media items in sections. The view model is shared at activity scope and supplies a
 * LiveData list that feeds a SectionedMediaAdapter. Taps go through a MediaFragmentCallback that
 * holds this fragment.
 */
package com.quarevan.whatshelper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.SectionedMediaAdapter;
import app.databinding2.FragmentMediaBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.util.MediaActions;

public class MediaFragment extends Fragment {

    private ChatListViewModel viewModel;
    private final MediaActions callback;

    public MediaFragment(){
        this.callback = new MediaFragmentCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already run by now and set viewModel, so each resume can ask the model
        // to load deleted items.
        viewModel.loadDeletedIfMissing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMediaBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_media, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(ChatListViewModel.class);

        SectionedMediaAdapter adapter = new SectionedMediaAdapter(callback);
        // Observing with the view lifecycle removes the observer when the view is destroyed, so
        // recreated views do not stack observers.
        viewModel.getDeletedItems().observe(getViewLifecycleOwner(), adapter::setItems);

        binding.setAdapter(adapter);
        binding.setChat(viewModel);
        // Needed so that LiveData used in the layout's binding expressions updates the views.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }
}
