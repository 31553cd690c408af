/*
 * Connection callback used by BillingManager.runWhenConnected. It runs the deferred action only
 * when setup finishes with OK; any other response code is only logged, so the action is dropped.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {

    final BillingManager manager;
    final Runnable onReady;

    BillingSetupListener(BillingManager manager, Runnable onReady) {
        this.manager = manager;
        this.onReady = onReady;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logged; nothing reconnects here, so the next runWhenConnected call finds the client
        // not ready and starts a new connection.
        Log.w("BILLING", "onBillingServiceDisconnected()");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int response = billingResult.getResponseCode();
        if (response == BillingClient.BillingResponseCode.OK) {
            Log.i("BILLING", "onBillingSetupFinished() response: " + response);
            if (onReady != null) onReady.run();
        } else {
            Log.w("BILLING", "onBillingSetupFinished() error code: " + response);
        }
    }
}
