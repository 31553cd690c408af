/*
 * Click handler for a link inside help text that picks its action by the span's URL string. "1"
 * opens another app's data-usage settings screen by explicit class name, "2" opens a fixed web
 * page, and "3" asks the activity to show its feedback dialog. Any other value does nothing.
 */
package com.quarevan.whatshelper.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

class HowToLinkSpan extends ClickableSpan {
	final HowToActivity activity;
	final URLSpan span;

	HowToLinkSpan(HowToActivity activity, URLSpan span) {
		this.activity = activity;
		this.span = span;
	}

	@Override
	public void onClick(View view) {
		switch (span.getURL()) {
			case "1":

				Intent intent = new Intent();
				intent.setClassName("com.whatsapp", "com.whatsapp.SettingsDataUsage");
				// Resolving first skips the launch when no installed activity matches the target
				// class.
				ComponentName name = intent.resolveActivity(activity.getPackageManager());
				if (name != null) {
					try {
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// ignored
					}
				}

				break;

			case "2":
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://dontkillmyapp.com/"));
				activity.startActivity(intent);
				break;

			case "3":
				activity.showFeedbackDialog();
				break;

		}

	}
}
