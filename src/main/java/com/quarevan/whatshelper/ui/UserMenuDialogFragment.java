/*
 * Action menu dialog for one chat, created with the list position, user id and blocked flag as
 * arguments. onViewCreated reads those into fields and gets the ChatListViewModel scoped to the
 * host activity, which is the same instance other components of that activity obtain. It then
 * passes the fragment to the layout, which calls the public click methods. The block, delete and
 * private-chat actions forward the stored position and id to the view model and then dismiss.
 */
package com.quarevan.whatshelper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.databinding2.ChatActionsBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatListViewModel;

public class UserMenuDialogFragment extends DialogFragment {

	private ChatActionsBinding binding;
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
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding=DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_user_menu, container, false);
		binding.setLifecycleOwner(getViewLifecycleOwner());
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FragmentActivity activity = getActivity();
		if (activity==null) {
			return;
		}

		viewModel = new ViewModelProvider(activity).get(ChatListViewModel.class);
		Bundle args = getArguments();
		if (args!=null) {
			// Missing keys read as 0 and false.
			userId=args.getInt("id");
			position=args.getInt("position");
			blocked=args.getBoolean("blocked");
		}

		binding.setPrivateChat(viewModel.isPrivateOnly());
		binding.setBlocked(blocked);
		// The delete confirmation starts hidden, and only onDeleteChatClicked turns it on.
		binding.setGroup(false);

		binding.setMenu(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog without a title, default theme
		setStyle(STYLE_NO_TITLE, 0);
	}


	public void onBlockChatClicked() {
		// The flag passed is the one the menu was opened with.
		viewModel.updateItem(position,userId,blocked);
		dismiss();
	}

	public void onDismissClicked() {
		dismiss();
	}

	/**
	 * This only reveals the confirmation. The chat is deleted in onDeleteClicked, and the dialog
	 * stays open until then.
	 */
	public void onDeleteChatClicked() {
		binding.setGroup(true);
	}

	public void onDeleteClicked() {
		viewModel.deleteChat(position,userId);
		dismiss();
	}

	public void onPrivateChatClicked() {
		viewModel.removeItem(position, userId, viewModel.isPrivateOnly());
		dismiss();
	}
}
