/*
 * Shows the about screen and hosts in-app purchase support. onCreate builds a BillingManager, and
 * one second later it restores earlier purchases and, unless the "async_query" preference is set,
 * queries the available products. The support button opens a donation dialog, which can reach the
 * billing manager through the BillingHost methods. onDestroy disconnects the manager.
 */
package com.quarevan.whatshelper.ui;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThemeManager;
import app.billing.BillingHost;
import app.billing.BillingManager;

import com.quarevan.whatshelper.R;

public class AboutActivity extends AppCompatActivity implements BillingHost {

    private BillingManager billing;
    private DonationDialogFragment purchaseDialog;

    /**
     * Only the start of loading shows the thank-you toast; the end of loading does nothing.
     */
    @Override
    public void setLoading(boolean loading) {
        if(loading) {
            Toast.makeText(this, "Thanks for your support", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public BillingManager getBillingManager() {
        return billing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        ThemeManager.getInstance().applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        billing = new BillingManager(this);
        new Handler().postDelayed(() -> {
            billing.restorePurchases();
            final boolean async = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("async_query", false);
            if(!async) {
                billing.queryInAppPurchases();
            }

        }, 1000);
    }

    @Override
    protected void onDestroy() {
        if(billing != null) {
            billing.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onSupportClicked(View v) {
        // One dialog instance is created on the first click and reused on later clicks.
        if(purchaseDialog == null) {
            purchaseDialog = new DonationDialogFragment();
        }
        purchaseDialog.show(getSupportFragmentManager(),"purchase");
    }
}
