/*
 * Keeps the settings fragment's link to a bound service up to date. When the connection comes up,
 * the binder is wrapped in a Messenger and the fragment is marked bound. A disconnect clears both,
 * so the fragment no longer holds a messenger for a service that has gone.
 */
package com.quarevan.whatshelper.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerConnection implements ServiceConnection {
    final SettingsActivity.SettingsFragment settings;

    MessengerConnection(SettingsActivity.SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        settings.serviceMessenger = new Messenger(binder);
        settings.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        settings.serviceMessenger = null;
        settings.serviceBound = false;
    }

    /**
     * Leaves the fragment's messenger and bound flag unchanged; only onServiceDisconnected clears
     * them.
     */
    @Override
    public void onBindingDied(ComponentName name) {

    }

    @Override
    public void onNullBinding(ComponentName name) {

    }
}
