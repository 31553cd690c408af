/*
 * Reusable dialog that shows a title, a body and two button labels passed as arguments, and routes
 * the two clicks to the host activity. newInstance packs the four strings into the arguments
 * bundle. onAttach requires the host to implement DialogInteractionListener. onCreateView hands
 * the strings, that listener and the fragment itself to the data binding layout.
 */
package com.quarevan.whatshelper.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.databinding2.FragmentDialogGenericBinding;

import com.quarevan.whatshelper.R;

public class GenericDialogFragment extends DialogFragment {

	private DialogInteractionListener listener;

	/**
	 * Each callback receives the dialog instance that was clicked.
	 */
	public interface DialogInteractionListener {
		void onPositiveClick(GenericDialogFragment dialogFragment);
		void onNegativeClick(GenericDialogFragment dialogFragment);
	}

	/**
	 * The bundle keys here must match those read back in onCreateView.
	 */
	static GenericDialogFragment newInstance(String title, String message, String positiveLabel, String negativeLabel) {

		GenericDialogFragment f = new GenericDialogFragment();

		Bundle args = new Bundle();
		args.putString("title",title);
		args.putString("body",message);
		args.putString("pos",positiveLabel);
		args.putString("neg",negativeLabel);

		f.setArguments(args);

		return f;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		listener=null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		FragmentDialogGenericBinding binding=DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_generic, container, false);

		Bundle args = getArguments();
		// Without arguments nothing is bound, including the listener.
		if (args!=null) {
			binding.setTitle(args.getString("title"));
			binding.setBody(args.getString("body"));
			binding.setPositive(args.getString("pos"));
			binding.setNegative(args.getString("neg"));
			// onAttach has already run, so this is the host listener.
			binding.setListener(listener);
			binding.setFragment(this);
		}

		return binding.getRoot();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof DialogInteractionListener) {
			listener=(DialogInteractionListener) context;
		}
		else {
			throw new RuntimeException("DialogInteractionListener is not Implemented");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Dialog without a title, default theme
		setStyle(STYLE_NO_TITLE, 0);
	}
}
