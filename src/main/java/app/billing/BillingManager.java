/*
 * Wraps a Play Billing client for one activity. It connects on construction, offers six in-app
 * support SKUs, starts purchases and records owned purchases as "pro" flags in multi-process
 * preferences. Calls that need a connection go through runWhenConnected, which runs them at once
 * or defers them to BillingSetupListener until setup succeeds. New purchases arrive in
 * onPurchasesUpdated, where each completed one is recorded and acknowledged if needed.
 * queryInAppPurchases records the purchase history and then calls restorePurchases for owned
 * items, and a BillingHost activity is told to show or hide loading along the way.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import java.util.Arrays;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Queried together by querySkuDetails; applyProEntitlement maps them in this order to ids 0 to
     * 5 and to their own flags.
     */
    private static final List<String> supportSkus = Arrays.asList(
            "support_s", "support_m", "support_l", "support_xl", "support_xxl", "support_xxll");
    private Activity activity;

    private MultiProcessPreferences.Reader prefs;

    private final BillingClient billingClient;

    public BillingManager(Activity activity) {
        this.activity = activity;
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        // Starts connecting with no pending action, so later calls usually find the client ready.
        runWhenConnected(null);
    }

    /**
     * If the client is not ready, a new connection is started and onReady runs only when setup
     * ends with OK; on any other result it never runs.
     */
    private void runWhenConnected(Runnable onReady) {
        if (billingClient.isReady()) {
            if (onReady != null) {
                onReady.run();
            }
        } else {
            billingClient.startConnection(new BillingSetupListener(this, onReady));
        }
    }

    private void acknowledgePurchase(String token) {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(token);
        AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
    }

    /**
     * Only logs the result; a failed acknowledgement is not retried here.
     */
    private AcknowledgePurchaseResponseListener acknowledgeListener = result -> Log.d("BILLING", "acknowledgement: " + result.getDebugMessage());

    private void applyProEntitlement(String sku) {
        // The reader is created on first use and reused after that.
        if (prefs == null) {
            prefs = MultiProcessPreferences.reader(activity);
        }
        MultiProcessPreferences.Writer writer = prefs.writer();
        writer.putBoolean("user_pro", true);
        // Example: "support_l" gives id 2 and sets "pro_l"; an unknown SKU leaves id at -1, so
        // only "user_pro" is written.
        int id = -1;
        switch (sku) {
            case "support_s":
                id = 0;
                break;
            case "support_m":
                id = 1;
                break;
            case "support_l":
                id = 2;
                break;
            case "support_xl":
                id = 3;
                break;
            case "support_xxl":
                id = 4;
                break;
            case "support_xxll":
                id = 5;
                break;
        }
        switch (id) {
            case 0:
                writer.putBoolean("pro_s", true);
                break;
            case 1:
                writer.putBoolean("pro_m", true);
                break;
            case 2:
                writer.putBoolean("pro_l", true);
                break;
            case 3:
                writer.putBoolean("pro_xl", true);
                break;
            case 4:
                writer.putBoolean("pro_xxl", true);
                break;
            case 5:
                writer.putBoolean("pro_xxll", true);
                break;
        }
        writer.apply2();
    }

    public void disconnect() {
        billingClient.endConnection();
        // Callbacks that arrive after this see a null activity, so the history callback returns
        // early and the BillingHost checks fail.
        activity = null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
        if ((purchases != null) && (purchases.size() > 0)) {
            for (Purchase purchase : purchases) {
                // Pending and other non-completed purchases are neither recorded nor acknowledged.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Only the first SKU of a purchase is recorded.
                applyProEntitlement(purchase.getSkus().get(0));
                if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase.getPurchaseToken());
                }
            }
        }
        // Loading is shown on any OK result, including one with no purchases.
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (activity instanceof BillingHost) {
                ((BillingHost) activity).setLoading(true);
            }
        }
    }

    public void queryInAppPurchases() {
        billingClient.queryPurchaseHistoryAsync("inapp", (responseCode, purchases) -> {
            // Returns without writing anything once disconnect has run.
            if (activity == null) {
                return;
            }
            MultiProcessPreferences.Writer writer = MultiProcessPreferences.reader(activity).writer();
            // This flag is written before the response code is checked, so it is set even when the
            // query fails.
            writer.putBoolean("async_query", true);
            writer.apply2();
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // History records are granted without a purchase-state check; restorePurchases
                // then goes over the currently owned purchases.
                for (PurchaseHistoryRecord purchase : purchases) {
                    applyProEntitlement(purchase.getSkus().get(0));
                }
                restorePurchases();
            }
        });
    }

    public void launchPurchase(SkuDetails skuDetails) {
        Runnable startFlow = () -> {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            BillingFlowParams flowParams = builder.build();
            // Uses the activity held when the flow runs, which may be after a deferred connection
            // has finished.
            billingClient.launchBillingFlow(activity, flowParams);
        };
        runWhenConnected(startFlow);
    }

    public void querySkuDetails(SkuDetailsResponseListener skuDetailsListener) {
        Runnable querySkuDetails = () -> {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(supportSkus);
            builder.setType(BillingClient.SkuType.INAPP);
            SkuDetailsParams params = builder.build();
            billingClient.querySkuDetailsAsync(params, skuDetailsListener);
        };
        runWhenConnected(querySkuDetails);
    }

    public void restorePurchases() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null) {
            List<Purchase> ownedPurchasesList = purchasesResult.getPurchasesList();
            if ((ownedPurchasesList != null) && (ownedPurchasesList.size() > 0)) {
                for (Purchase purchase : ownedPurchasesList) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    applyProEntitlement(purchase.getSkus().get(0));
                }
                // Loading is hidden only when at least one owned purchase is found, even if none
                // of them is in the PURCHASED state.
                if (activity instanceof BillingHost)
                    ((BillingHost) activity).setLoading(false);
            }
        }
    }
}
