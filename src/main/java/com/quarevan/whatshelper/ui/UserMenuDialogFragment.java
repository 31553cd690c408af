package com.quarevan.whatshelper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.main.core.databinding.FragmentDialogUserMenuBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;

/**
 * Per-user action menu. The list position and user id come from arguments and are passed on to
 * ChatListViewModel.
 */
public class UserMenuDialogFragment extends DialogFragment {

	private FragmentDialogUserMenuBinding binding;
	private ChatListViewModel viewModel;
	private int userId;
	private int position;
	private boolean blocked;

	static UserMenuDialogFragment newInstance(int position,int id, boolean isBlock) {
		UserMenuDialogFragment f = new UserMenuDialogFragment();
		Bundle args = new Bundle();
		args.putInt("position",position);
		args.putInt("id",id);
		args.putBoolean("blocked",isBlock);
		f.m(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding=DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_user_menu, container, false);
		binding.a(G());
		return binding.h();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FragmentActivity activity = g();
		// Without an activity this returns before viewModel and the argument fields are set.
		if (activity==null) {
			return;
		}

		// Scoped to the activity, so other fragments of that activity get this same instance.
		viewModel = new ViewModelProvider(activity).get(ChatListViewModel.class);
		Bundle args = l();
		// Missing arguments leave userId and position at 0 and blocked false.
		if (args!=null) {
			userId=args.getInt("id");
			position=args.getInt("position");
			blocked=args.getBoolean("blocked");
		}

		binding.setPrivateOnly(viewModel.isPrivateOnly());
		binding.setBlocked(blocked);
		// Progress starts hidden, and only showProgress turns it on.
		binding.setProgressVisible(false);

		binding.setFragment(this);

	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// Dialog without a title, default theme
		int style = 1, theme = 0;
		setStyle(style, theme);
	}


	public void applyBlockState() {
		// Passes the blocked flag exactly as received in the arguments.
		viewModel.updateItem(position,userId,blocked);
		pa();
	}

	public void dismissMenu() {
		pa();
	}

	public void showProgress() {
		binding.setProgressVisible(true);
	}

	public void unblockUser() {
		viewModel.exportChats(position,userId);
		pa();
	}

	public void reportUser() {
		viewModel.removeItem(position, userId, viewModel.isPrivateOnly());
		pa();
	}
}
