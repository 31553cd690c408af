package com.quarevan.whatshelper.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the localized deleted-message labels when the device language changes.
 */
class LocaleChangeReceiver extends BroadcastReceiver {
    final NotificationListener service;

    LocaleChangeReceiver(NotificationListener service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.loadLocaleNames();
    }
}
