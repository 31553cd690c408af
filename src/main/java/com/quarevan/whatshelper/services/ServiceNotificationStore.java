/*
 * RecoveryManager subclass used by the listener service. In both callbacks the base handling runs
 * first. Recovered ids then go into the service's nameToId map, and while the static
 * notificationsEnabled flag is on, each ready result is shown as a notification.
 */
package com.quarevan.whatshelper.services;

import android.app.Application;
import android.os.Bundle;

import app.data.adapter.model.ChatResult;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.RecoveryManager;
import com.quarevan.whatshelper.util.RecoveryNotifier;

class ServiceNotificationStore extends RecoveryManager {
    final NotificationListener service;

    ServiceNotificationStore(NotificationListener service, Application application) {
        super(application);
        this.service = service;
    }

    @Override
    public void onRecovered(final int id, final String name) {
        super.onRecovered(id, name);
        // Records the id so later posts for this name pass it to ChatMessage and saveSentChat.
        service.nameToId.put(name, id);
    }

    @Override
    public void onResultReady(ChatResult cr, boolean isGroup) {
        super.onResultReady(cr, isGroup);
        if (NotificationListener.notificationsEnabled) {
            // The extras carry the id, the name, the group flag and is_private, which is true for
            // privacy value 1. The title uses the group string or the single-chat string with the
            // chat name.
            Bundle extras = new Bundle();
            extras.putInt("id", cr.getId());
            extras.putString("name", cr.getName());
            extras.putBoolean("group", isGroup);
            extras.putBoolean("is_private", cr.getPrivacy() == 1);
            String notifTitle = isGroup ? service.getString(R.string.notif_group_title, cr.getName())
                    : service.getString(R.string.notif_title, cr.getName());
            RecoveryNotifier.showRecoveredMessageNotification(service.getApplicationContext(), extras, notifTitle);
        }
    }
}
