/*
 * Full-screen dialog that lists country entries read line by line from a raw resource and reports
 * the chosen one to the host activity. onAttach takes the host as the selection listener,
 * onViewCreated hands that listener and the loaded lines to the adapter, and onDetach drops the
 * reference. A search box filters the list through a text watcher, tapping the header reverses its
 * order, and a chip reports a single space as the selection.
 */
package com.quarevan.whatshelper.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountryCodeAdapter;

import com.google.android.material.chip.Chip;
import com.quarevan.whatshelper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CountriesDialogFragment extends DialogFragment {

	private CountryCodeAdapter.OnCountrySelectedListener listener;


	/**
	 * Returns one entry per line of the raw file, in file order, or null if reading throws; 237
	 * only presizes the list.
	 */
	private ArrayList<String> loadCountries() {
		ArrayList<String> data = new ArrayList<>(237);
		InputStream inputStream = getResources().openRawResource(R.raw.countries);

		String line;

		// try-with-resources closes the reader and the resource stream whether or not reading
		// fails.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			while ((line = reader.readLine()) != null) {
				data.add(line);
			}
		} catch (IOException e) {
			return null;
		}

		return data;
	}



	@Override
	public void onDetach() {
		super.onDetach();
		listener=null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog!=null) {
			Window window = dialog.getWindow();
			if (window!=null) {
				// MATCH_PARENT for both width and height, so the dialog fills the screen.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dialog_countries, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException when the host does not implement the listener, so
		// every host activity must implement it.
		listener = (CountryCodeAdapter.OnCountrySelectedListener) context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = view.findViewById(R.id.list);
		// onAttach has already run, so the adapter receives the host listener.
		CountryCodeAdapter adapter = new CountryCodeAdapter(loadCountries(), listener);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));

		EditText searchBox = view.findViewById(R.id.search_box);

		searchBox.addTextChangedListener(new CountrySearchWatcher(this,adapter));

		TextView textHead = view.findViewById(R.id.country_head);
		textHead.setOnClickListener(v -> adapter.reverseCountries());

		Chip chip = view.findViewById(R.id.empty_code);
		// The host receives a single space, not an empty string, for the no-code choice.
		chip.setOnClickListener(v -> listener.onCountrySelected(" "));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog without a title, default theme
		setStyle(STYLE_NO_TITLE, 0);
	}
}
