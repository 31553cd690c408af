/*
 * Forwards ServiceController calls from the Messenger handler to the package-private methods of
 * NotificationListener.
 */
package com.quarevan.whatshelper.services;

class ServiceControllerAdapter implements NotificationListener.ServiceController {
    final NotificationListener service;

    ServiceControllerAdapter(NotificationListener service) {
        this.service = service;
    }

    @Override
    public void hideForeground() {
        service.stopForegroundService();
    }

    @Override
    public void showForeground() {
        service.showForegroundNotification();
    }

    @Override
    public void setMediaRecovery(boolean enableRecovery) {
        // Stored so the later media-watch retry in onNotificationPosted follows the new setting.
        service.recoverMedia = enableRecovery;
        if (enableRecovery) {
            service.startMediaWatch();
        } else {
            service.stopMediaWatch();
        }
    }
}
