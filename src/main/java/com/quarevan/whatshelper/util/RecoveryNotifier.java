/*
 * Builds and posts the app's recovery notifications and registers the channels they use. Message
 * notifications open MessageListActivity with the caller's bundle, placed above its parent stack.
 * Media notifications use a PendingIntent the caller supplies. On API 26 and later, a notification
 * posted to a channel that has not been created is not shown. createNotificationChannels must
 * therefore run before either show method.
 */
package com.quarevan.whatshelper.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.ui.MessageListActivity;

public class RecoveryNotifier {

    /**
     * Always uses id 1002, so a new media notification replaces the one before it. Posts to
     * channel "WAHelper_09", which must be registered by createNotificationChannels on API 26+.
     */
    static void showRecoveredMediaNotification(Context context, PendingIntent resultPendingIntent) {
        // The sound, priority and lights set on the builder take effect below API 26; from API 26
        // on, the channel's settings decide them.
        Uri intentSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "WAHelper_09");
        builder.setSmallIcon(R.drawable.ic_stat_restore_from_trash);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(context.getResources().getString(R.string.deleted_media_recovered));
        builder.setContentText(context.getResources().getString(R.string.click_to_view));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory("msg");
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(intentSound);
        builder.setShowWhen(true);
        builder.setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(1002, builder.build());
    }

    /**
     * The bundle must carry an int "id"; Bundle.getInt returns 0 when it is missing. That id is
     * used both as the PendingIntent request code and as the notification id. A second message
     * with the same id replaces the first notification, while different ids each get their own.
     */
    public static void showRecoveredMessageNotification(Context context, Bundle bundle, String message) {
        Intent i = new Intent(context, MessageListActivity.class);
        i.putExtras(bundle);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adding the parent stack means pressing back from MessageListActivity leads to its
        // declared parent rather than leaving the app.
        stackBuilder.addNextIntentWithParentStack(i);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a later tap cannot reopen
        // the same intent.
        PendingIntent intent = stackBuilder.getPendingIntent(bundle.getInt("id"), PendingIntent.FLAG_ONE_SHOT);
        Uri intentSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "WAHelper_08");
        builder.setSmallIcon(R.drawable.ic_stat_restore_from_trash);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle("Message Recovered");
        builder.setContentText(message);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory("msg");
        // Public visibility shows the full message text on the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSound(intentSound);
        builder.setContentIntent(intent);
        builder.setShowWhen(true);
        builder.setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(bundle.getInt("id"), builder.build());
    }

    /**
     * Does nothing below API 26, where channels do not exist. Creating a channel id that already
     * exists does not reset the user's settings for that channel.
     */
    public void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelForeground = "WAHelper_10";
            // Default importance makes this channel less intrusive than the two recovery channels,
            // and its content stays hidden on a secure lock screen.
            NotificationChannel channel = new NotificationChannel(notificationChannelForeground, "Foreground mode notification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setDescription("Channel to show notification for foreground mode");

            String notificationChannelMessages = "WAHelper_08";
            // High importance on the message and media channels allows heads-up display, and
            // lights and vibration are turned on for both.
            NotificationChannel messageChannel = new NotificationChannel(notificationChannelMessages, "Deleted message notification", NotificationManager.IMPORTANCE_HIGH);
            messageChannel.setDescription("Channel to show notification for recovered messages");
            messageChannel.enableLights(true);
            messageChannel.enableVibration(true);

            String notificationChannelMedia = "WAHelper_09";
            NotificationChannel mediaChannel = new NotificationChannel(notificationChannelMedia, "Deleted media notification", NotificationManager.IMPORTANCE_HIGH);
            mediaChannel.setDescription("Channel to show notification for recovered media files");
            mediaChannel.enableLights(true);
            mediaChannel.enableVibration(true);

            // The class-based getSystemService needs API 23, which is always met inside this API
            // 26 branch.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            notificationManager.createNotificationChannel(messageChannel);
            notificationManager.createNotificationChannel(mediaChannel);
        }
    }
}
