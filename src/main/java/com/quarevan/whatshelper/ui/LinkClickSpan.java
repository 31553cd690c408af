/*
 * Clickable text span whose tap opens autostart settings through the permission intro slide that
 * owns it.
 */
package com.quarevan.whatshelper.ui;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickSpan extends ClickableSpan {
	final PermissionIntroSlide host;

	LinkClickSpan(PermissionIntroSlide host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.openAutostartSettings();
	}
}
