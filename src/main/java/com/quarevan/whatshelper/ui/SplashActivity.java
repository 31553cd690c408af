/*
 * Decides the first screen at launch: it schedules the background cleanup once, then shows a
 * disclaimer on first boot or goes straight to MainActivity.
 */
package com.quarevan.whatshelper.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.CleanupScheduler;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

public class SplashActivity extends AppCompatActivity {

    private void showDisclaimer() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.disclaimer)
                .setMessage(R.string.terms_msg)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    startActivity(new Intent(SplashActivity.this, IntroActivity2.class));
                    finish();
                })
                .setNegativeButton(R.string.decline, (dialog, which) -> finishAffinity())
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MultiProcessPreferences.Reader reader = MultiProcessPreferences.reader(this);
        // schedule the background cleaner once
        if (!reader.getBoolean("cleaner_running", false)) {
            new CleanupScheduler().scheduleCleanUp(getApplicationContext());

            // The cleaner_running flag is stored after scheduling, so later launches skip this
            // block.
            MultiProcessPreferences.Writer writer = reader.writer();
            writer.putBoolean("cleaner_running", true);
            writer.apply2();
        }

        // first_boot reads true when the key is unset.
        if (reader.getBoolean("first_boot", true)) {
            MultiProcessPreferences.Writer writer = reader.writer();
            writer.putBoolean("canAskRating", true);
            // askWhen is set 172800000 ms, that is 48 hours, after now.
            writer.putLong("askWhen", System.currentTimeMillis() + 172800000L);
            writer.apply2();

            // The disclaimer cannot be dismissed. Accepting opens IntroActivity2 and finishes this
            // activity; declining calls finishAffinity to close this task's activities.
            showDisclaimer();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing keeps the splash out of the back stack.
            finish();
        }
    }
}
