/*
 * Donation dialog offering six purchase buttons, each tied to a fixed product id. When the view is
 * created, the host activity, cast to BillingHost, supplies the billing manager. A product details
 * query then runs, and its callback writes each returned price onto the matching button and stores
 * the details by id in skuDetails. A button click hands the stored details for its id to
 * launchPurchase. skuDetails is created in onCreateView, before any query callback can write to
 * it.
 */
package com.quarevan.whatshelper.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.billing.BillingHost;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quarevan.whatshelper.R;

import java.util.HashMap;

public class DonationDialogFragment extends DialogFragment {

	private Button smallButton;
	private Button mediumButton;
	private Button largeButton;
	private Button xlargeButton;
	private Button xxlargeButton;
	private Button xxxlargeButton;
	/**
	 * Product details keyed by product id, filled only by the query callback.
	 */
	private HashMap<String,SkuDetails> skuDetails;
	private BillingHost billingClient;

	private void setBillingClient(BillingHost activity) {
		this.billingClient = activity;
	}

	/**
	 * The result arrives through the listener. Nothing is shown or stored unless the response code
	 * is 0, the billing library's OK code, and the list is non-null.
	 */
	private void loadSkuDetails() {

		SkuDetailsResponseListener skuDetailsResponseListener = (billingResult, list) -> {
			Log.d("BILLING", "handleManager: " + billingResult);
			int responseCode=billingResult.getResponseCode();
			if (responseCode == 0) {
				if (list!=null) {

					for (SkuDetails details:list) {
						Log.i("TAG", "Found sku: " + details);
						final int MONEY_SMALL = 0;
						final int MONEY_MEDIUM = 1;
						final int MONEY_LARGE = 2;
						final int MONEY_XLARGE = 3;
						final int MONEY_XXLARGE = 4;
						final int MONEY_XXXLARGE = 5;
						// The id maps to a button slot in two steps. An id matching none of the
						// six cases leaves index at -1, so no button text changes, though its
						// details are still stored below.
						int index=-1;
						switch (details.getSku()) {
							case "support_s":
								index=MONEY_SMALL;
								break;
							case "support_m":
								index=MONEY_MEDIUM;
								break;
							case "support_l":
								index=MONEY_LARGE;
								break;
							case "support_xl":
								index=MONEY_XLARGE;
								break;
							case "support_xxl":
								index=MONEY_XXLARGE;
								break;
							case "support_xxll":
								index=MONEY_XXXLARGE;
								break;
						}
						switch (index) {
							case MONEY_SMALL:
								smallButton.setText(details.getPrice());
								break;
							case MONEY_MEDIUM:
								mediumButton.setText(details.getPrice());
								break;
							case MONEY_LARGE:
								largeButton.setText(details.getPrice());
								break;
							case MONEY_XLARGE:
								xlargeButton.setText(details.getPrice());
								break;
							case MONEY_XXLARGE:
								xxlargeButton.setText(details.getPrice());
								break;
							case MONEY_XXXLARGE:
								xxxlargeButton.setText(details.getPrice());
								break;
						}
						skuDetails.put(details.getSku(), details);
					}
					// Every returned entry was stored above, so an empty map here means the query
					// returned an empty list.
					if (skuDetails.size()==0) {
						Toast.makeText(getActivity(), "Details not found. ERROR " + billingResult, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		billingClient.getBillingManager().querySkuDetails(skuDetailsResponseListener);
	}

	/**
	 * Each handler reads skuDetails and billingClient at click time, not when it is bound, so it
	 * sees whatever the query has stored by then.
	 */
	private void bindPurchaseButtons() {
		smallButton.setOnClickListener(v -> {
			billingClient.getBillingManager().launchPurchase(skuDetails.get("support_s"));
		});
		mediumButton.setOnClickListener(v -> {
			billingClient.getBillingManager().launchPurchase(skuDetails.get("support_m"));
		});
		largeButton.setOnClickListener(v -> {
			billingClient.getBillingManager().launchPurchase(skuDetails.get("support_l"));
		});
		xlargeButton.setOnClickListener(v -> {
			billingClient.getBillingManager().launchPurchase(skuDetails.get("support_xl"));
		});
		xxlargeButton.setOnClickListener(v -> {
			billingClient.getBillingManager().launchPurchase(skuDetails.get("support_xxl"));
		});
		xxxlargeButton.setOnClickListener(v -> {
			billingClient.getBillingManager().launchPurchase(skuDetails.get("support_xxll"));
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog!=null) {
			Window window = dialog.getWindow();
			if (window!=null) {
				// Full width, and as tall as its buttons.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		skuDetails = new HashMap<>();
		return inflater.inflate(R.layout.fragment_dialog_donation, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		smallButton= view.findViewById(R.id.buy1);
		mediumButton=view.findViewById(R.id.buy2);
		largeButton=view.findViewById(R.id.buy3);
		xlargeButton=view.findViewById(R.id.buy4);
		xxlargeButton=view.findViewById(R.id.buy5);
		xxxlargeButton=view.findViewById(R.id.buy6);


		bindPurchaseButtons();
		// The cast throws ClassCastException if the host does not implement BillingHost. It must
		// run before loadSkuDetails, which dereferences billingClient.
		setBillingClient((BillingHost) getActivity());

		loadSkuDetails();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog without a title, default theme
		setStyle(STYLE_NO_TITLE, 0);
	}
}
