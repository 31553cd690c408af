package com.quarevan.whatshelper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.f;
import androidx.fragment.app.i;
import androidx.lifecycle.M;

import app.adapter.SectionedMediaAdapter;
import app.databinding2.ChatListBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;
import com.quarevan.whatshelper.util.MediaActions;

public class MediaFragment extends i {

    private ChatListViewModel viewModel;
    private final MediaActions callback;

    public MediaFragment(){
        this.callback = new MediaFragmentCallback(this);
    }

    @Override
    public void X() {
        super.X();
        viewModel.loadDeletedIfMissing();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChatListBinding binding = f.a(inflater, R.layout.fragment_media, container, false);
        viewModel = new M(ka()).a(ChatListViewModel.class);

        SectionedMediaAdapter adapter = new SectionedMediaAdapter(callback);
        viewModel.getDeletedItems().a(G(), adapter::setItems);

        binding.setAdapter(adapter);
        binding.setChat(viewModel);
        binding.a(G());

        return binding.h();
    }
}
