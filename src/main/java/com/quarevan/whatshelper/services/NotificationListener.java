/*
 * Listens to posted notifications and, while message recovery is on, turns those from package
 * com.whatsapp into stored chat data. Avatar and picture bitmaps are written as JPEG files in app
 * storage, and parsed text goes to a RecoveryManager, normally the ServiceNotificationStore made
 * in onCreate. Settings are read from MultiProcessPreferences in onListenerConnected and can
 * change later through a Messenger given only to binds with the "activity" extra; its handler
 * writes static flags or calls the ServiceController. Media watching with MediaFileObserver starts
 * on connect, or on a later posted notification once an hour has passed. Destroy and disconnect
 * stop the watch and ask the system to rebind.
 */
package com.quarevan.whatshelper.services;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import androidx.core.app.NotificationCompat;

import app.adapter.StoragePaths;
import app.data.adapter.model.ContactEntry;
import app.data.adapter.model.ParticipantEntry;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.models.ChatMessage;
import com.quarevan.whatshelper.ui.SettingsActivity;
import com.quarevan.whatshelper.util.LocaleTable;
import com.quarevan.whatshelper.util.MultiProcessPreferences;
import com.quarevan.whatshelper.util.RecoveryManager;
import com.quarevan.whatshelper.util.RecoveryNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class NotificationListener extends NotificationListenerService {
    /**
     * Static so the static ControlHandler can set it. When false, onNotificationPosted returns
     * before doing anything.
     */
    private static boolean recoverMessages;
    /**
     * Set in onCreate. onNotificationPosted creates a plain RecoveryManager only if this is still
     * null.
     */
    private RecoveryManager notificationStore;
    /**
     * Built fresh in onListenerConnected and filled by ServiceNotificationStore.onRecovered. It is
     * looked up by the key-derived PhoneNumber, and a missing entry gives chat id 0.
     */
    HashMap<String, Integer> nameToId;
    boolean recoverMedia;
    /**
     * Static so ServiceNotificationStore can check it before showing a recovered-message
     * notification.
     */
    static boolean notificationsEnabled;
    /**
     * Filled by loadLocaleNames from LocaleTable. Notification text equal to this or to the alt
     * name is skipped by onNotificationPosted, and it is the text that parseTextLines looks for.
     */
    private static String localSenderName;
    private static String localSenderAltName;
    private MediaFileObserver mediaObserver;
    private final ServiceController controller = new ServiceControllerAdapter(this);
    /**
     * Time of the last onListenerConnected. A stopped media watch is retried only once an hour has
     * passed since this time.
     */
    private long connectedAt;

    /**
     * Disables and then enables the listener component, leaving it enabled. DONT_KILL_APP keeps
     * the process running across both changes.
     */
    private void toggleComponent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void restartListener(Context context) {
        toggleComponent(context);
        // requestRebind exists from API 24; older versions rely on the toggle alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationListener.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Reuses an existing observer. Its startWatching returns early when the observer is already
     * running, so repeated calls add no watches.
     */
    final void startMediaWatch() {
        if (mediaObserver == null)
            mediaObserver = new MediaFileObserver(getApplication(), StoragePaths.whatsAppMediaDir, FileObserver.ALL_EVENTS);
        mediaObserver.startWatching();
    }

    final void stopMediaWatch() {
        if (mediaObserver != null)
            mediaObserver.stopWatching();
        // Cleared so the next start builds a fresh observer.
        mediaObserver = null;
    }

    final void stopForegroundService() {
        stopForeground(true);
    }

    private boolean hasStoragePermission() {
        // Below API 23 the permission is granted at install, so no runtime check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Message codes: 0 and 1 turn message recovery off and on, 10 and 11 do the same for media
     * recovery, 20 and 21 show or hide the foreground notification, and 30 and 31 control
     * recovered-message notifications. Unknown codes only reach the base Handler. Being static,
     * the handler reaches the service only through the controller.
     */
    static class ControlHandler extends Handler {
        final ServiceController controller;

        ControlHandler(ServiceController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message inMsg) {
            switch (inMsg.what) {
                case 0:
                    // request to disable recovery
                    recoverMessages = false;
                    break;

                case 1:
                    // request to enable recovery
                    recoverMessages = true;
                    break;

                case 10:
                    controller.setMediaRecovery(false);
                    break;

                case 11:
                    controller.setMediaRecovery(true);
                    break;

                case 20:
                    controller.showForeground();
                    break;
                case 21:
                    controller.hideForeground();
                    break;

                case 30:
                    notificationsEnabled = false;
                    break;

                case 31:
                    notificationsEnabled = true;
                    break;
            }
            super.handleMessage(inMsg);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only binds with "activity" set to true get the control Messenger. All others, including
        // the system's own bind, get the base listener binder.
        boolean isActivity = intent.getBooleanExtra("activity", false);
        if (isActivity) {
            return new Messenger(new ControlHandler(controller)).getBinder();
        } else {
            return super.onBind(intent);
        }
    }

    /**
     * Removals are ignored; only posted notifications are read.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Parses the text of a notification that carries no conversation id.
     *
     * @param extras the notification extras
     */
    private void parseTextLines(Bundle extras) {
        String sender = extras.getString(Notification.EXTRA_TITLE);
        CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);

        List<ParticipantEntry> participants = new LinkedList<>();
        List<ContactEntry> contacts = new LinkedList<>();
        // The true start value of addGroupContact is overwritten on every path below. The two
        // flags gate the saves at the end, so nothing is saved unless some text matches a local
        // sender string.
        boolean addParticipant = false;
        boolean addGroupContact = true;

        if (lines != null) {
            // Only the first line decides which layout every line is parsed with.
            if (lines[0].toString().contains(": ")
                    || lines[0].toString().contains(" :")) {
                // A "WhatsApp" title means the lines come from several chats, and each line names
                // its sender and maybe a group. For example, "Ann @ Team: hi" gives name Ann,
                // group Team and text hi, while "hi :Ann" gives name Ann and text hi.
                if (Objects.equals(sender, "WhatsApp")) {
                    addParticipant = false;
                    addGroupContact = false;
                    for (CharSequence text : lines) {
                        String phoneName;
                        String uiString = text.toString();
                        if (uiString.contains(": ")) {  // Username: Chat Text
                            String[] chatText = uiString.split(": ", 2);
                            phoneName = chatText[0];
                            uiString = chatText[1];

                            if (phoneName.contains(" @ ")) {  // Username @ GroupName: Chat Text
                                String[] splitName = phoneName.split(" @ ", 2);
                                phoneName = splitName[0];
                                String chatGroupName = splitName[1];

                                // The entry is added either way but flagged true only on a match.
                                // A single match is enough for the whole list to be saved.
                                if (!uiString.equals(localSenderName) && !uiString.equals(localSenderAltName)) {
                                    contacts.add(new ContactEntry(chatGroupName, phoneName, false));
                                } else {
                                    addGroupContact = true;
                                    contacts.add(new ContactEntry(chatGroupName, phoneName, true));
                                }
                            } else {
                                if (!uiString.equals(localSenderName) && !uiString.equals(localSenderAltName)) {
                                    participants.add(new ParticipantEntry(phoneName, false));
                                } else {
                                    addParticipant = true;
                                    participants.add(new ParticipantEntry(phoneName, true));
                                }
                            }
                        } else if (uiString.contains(" :")) { // Chat Text :Username
                            String[] chatText = uiString.split(" :", 2);
                            uiString = chatText[0];
                            phoneName = chatText[1];

                            if (phoneName.contains(" @ ")) {  // Chat Text :Username @ GroupName
                                String[] splitName = phoneName.split(" @ ", 2);
                                phoneName = splitName[0];
                                String chatGroupName = splitName[1];

                                if (!uiString.equals(localSenderName) && !uiString.equals(localSenderAltName)) {
                                    contacts.add(new ContactEntry(chatGroupName, phoneName, false));
                                } else {
                                    addGroupContact = true;
                                    contacts.add(new ContactEntry(chatGroupName, phoneName, true));
                                }
                            } else {
                                if (!uiString.equals(localSenderName) && !uiString.equals(localSenderAltName)) {
                                    participants.add(new ParticipantEntry(phoneName, false));
                                } else {
                                    addParticipant = true;
                                    participants.add(new ParticipantEntry(phoneName, true));
                                }
                            }
                        }
                    }
                } else {
                    // Lines of a single titled chat
                    addParticipant = false;
                    addGroupContact = false;
                    // A line with no separator keeps the name from the line before it. Before any
                    // name is seen, the name is null.
                    String phoneName = null;
                    for (CharSequence text : lines) {
                        String lineName = text.toString();
                        if (lineName.contains(": ")) {  // Username: Chat Text
                            String[] chatText = lineName.split(": ", 2);
                            phoneName = chatText[0];
                            lineName = chatText[1];
                        } else if (lineName.contains(" :")) { // Chat Text :Username
                            String[] chatText = lineName.split(" :", 2);
                            lineName = chatText[0];
                            phoneName = chatText[1];
                        }

                        if (!lineName.equals(localSenderName) && !lineName.equals(localSenderAltName)) {
                            contacts.add(new ContactEntry(sender, phoneName, false));
                        } else {
                            addGroupContact = true;
                            contacts.add(new ContactEntry(sender, phoneName, true));
                        }
                    }
                }
            }
            else {
                // Lines without a sender name
                for (CharSequence user : lines) {
                    // With no separator, each line is compared whole, and the title is used as the
                    // name.
                    if (user.toString().equals(localSenderName) || user.toString().equals(localSenderAltName)) {
                        addParticipant = true;
                        participants.add(new ParticipantEntry(sender, true));
                    } else
                        participants.add(new ParticipantEntry(sender, false));
                }
                addGroupContact = false;
            }
        }
        // single text notification
        else {
            // A SpannableString is turned into a String first, and the big text is used when the
            // plain text is absent.
            Object charSequence = extras.get(Notification.EXTRA_TEXT);
            String receiverName = null;
            if (charSequence instanceof SpannableString)
                charSequence = charSequence.toString();
            if (charSequence == null)
                charSequence = extras.getString(Notification.EXTRA_BIG_TEXT);

            if (charSequence != null) {
                String text = (String) charSequence;
                // For example, "Ann: hi" gives receiverName Ann and text hi, and "hi :Ann" gives
                // the same result.
                if (text.contains(": ")) {
                    String[] chatText = text.split(": ", 2);
                    charSequence = chatText[1];
                    receiverName = chatText[0];
                } else if (text.contains(" :")) {
                    String[] chatText = text.split(" :", 2);
                    charSequence = chatText[0];
                    receiverName = chatText[1];
                }
            }

            // On a match, a known name gives a contact entry and no name gives a participant
            // entry. Without a match, nothing is saved.
            if (Objects.equals(charSequence, localSenderName) || Objects.equals(charSequence, localSenderAltName)) {
                if (receiverName != null) {
                    addGroupContact = true;
                    contacts.add(new ContactEntry(sender, receiverName, true));
                } else {
                    addParticipant = true;
                    addGroupContact = false;
                    participants.add(new ParticipantEntry(sender, true));
                }
            } else {
                addGroupContact = false;
            }

        }

        // Each list is saved whole, including entries flagged false.
        if (addParticipant) {
            notificationStore.saveParticipants(participants);
        }

        if (addGroupContact) {
            notificationStore.saveContacts(contacts);
        }
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        if (!recoverMessages)
            return;

        if (notificationStore == null) {
            notificationStore = new RecoveryManager(getApplication());
        }

        try {
            if (sbn.getPackageName().equalsIgnoreCase("com.whatsapp")) {
                // The key is split on '|'. Index 3, the tag, identifies the chat, and index 2
                // holds the notification id; the text "null" in the tag means no tag was set.
                String[] userInfo = sbn.getKey().split("\\|");
                Notification notif = sbn.getNotification();
                Bundle extras = notif.extras;
                if (!userInfo[3].equals("null")) {
                    String avatarName;
                    String PhoneNumber;
                    String localName = null;

                    // Extras are checked only here; the else-if branch below checks them itself.
                    if (extras == null)
                        return;

                    boolean isPrivate = false;

                    // Kept so the title can be compared with it before saving.
                    if (extras.getString(Notification.EXTRA_SELF_DISPLAY_NAME, null) != null) {
                        localName = extras.getString(Notification.EXTRA_SELF_DISPLAY_NAME);
                    }

                    String title = extras.getString(Notification.EXTRA_TITLE);
                    String senderName;
                    long timestamp = notif.when;

                    // For example, tag 123-456@x gives PhoneNumber 123-456, avatar 123-456.jpg and
                    // a group chat, because of the '-'. Tag 123@x is treated as private.
                    if (userInfo[3].contains("@")) {
                        PhoneNumber = userInfo[3].substring(0, userInfo[3].indexOf("@"));
                        avatarName = PhoneNumber + ".jpg";
                        isPrivate = !PhoneNumber.contains("-");
                    } else {
                        PhoneNumber = userInfo[3];
                        // A '/' only shortens the avatar file name; PhoneNumber keeps the full
                        // tag.
                        if (PhoneNumber.contains("/"))
                            avatarName = PhoneNumber.substring(0, PhoneNumber.indexOf('/')) + ".jpg";
                        else
                            avatarName = PhoneNumber + ".jpg";
                        isPrivate = !extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, false);
                    }

                    Object charSequence = extras.get(Notification.EXTRA_TEXT);

                    if (charSequence instanceof SpannableString)
                        charSequence = charSequence.toString();

                    // Missing text, or text equal to a local sender string, ends processing here,
                    // before any file is written.
                    if (charSequence == null || charSequence.equals(localSenderName) || charSequence.equals(localSenderAltName)) {
                        return;
                    }

                    // avatar
                    Object largeIcon = extras.get(Notification.EXTRA_LARGE_ICON);
                    if (largeIcon instanceof Bitmap) {
                        // Any older avatar for this chat is deleted and written again at full JPEG
                        // quality on every post.
                        File file = new File(getFilesDir().getAbsoluteFile(), "/" + avatarName);
                        if (file.exists()) {
                            file.delete();
                        }
                        try (FileOutputStream fos = openFileOutput(avatarName, MODE_PRIVATE)) {
                            ((Bitmap) largeIcon).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((Bitmap) largeIcon).recycle();
                    }

                    // Media
                    String mediaName = null;
                    Object picture = extras.get(Notification.EXTRA_PICTURE);
                    if (picture instanceof Bitmap) {
                        // Pictures are stored as PhoneNumber_when.jpg at quality 30. A failed
                        // write leaves mediaName null, so the message is saved without media.
                        mediaName = PhoneNumber + "_" + timestamp + ".jpg";
                        try (FileOutputStream fos = openFileOutput(mediaName, MODE_PRIVATE)) {
                            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 30, fos);
                            fos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mediaName = null;
                        }
                        ((Bitmap) picture).recycle();
                    }

                    // For example, "Team (2 messages): Ann" becomes "Team : Ann", which the split
                    // below reads as sender Ann in chat Team.
                    if (title != null && title.contains("):") && title.contains("(")) {
                        // Drop the bracketed part in front of ": "
                        String[] split = {title.substring(0, title.indexOf("(")),
                                title.substring(title.indexOf(": "))
                        };

                        title = split[0] + split[1];
                        title = title.trim();
                    }

                    int chatId = 0;
                    if (this.nameToId.containsKey(PhoneNumber)) {
                        chatId = this.nameToId.get(PhoneNumber);
                    }

                    // Files written above stay even when there is no title to save them under.
                    if (title == null) {
                        return;
                    }

                    ChatMessage msg;
                    // A private chat whose title has no separator is saved without a sender name.
                    if (isPrivate && !title.contains(" @ ") && !title.contains(": ") && !title.contains(" :")) {
                        msg = new ChatMessage(chatId, (String) charSequence, timestamp, mediaName);
                    } else {
                        // Separators are tried in order. "Ann @ Team" gives sender Ann and chat
                        // Team; "Team: Ann" is swapped into the same result; "Ann :Team" also
                        // gives sender Ann and chat Team. A title with none of them has no sender
                        // and counts as private.
                        String[] splitName = title.split(" @ ", 2);
                        if (splitName.length == 1) {
                            splitName = title.split(": ", 2);
                            if (splitName.length == 1) {
                                splitName = title.split(" :", 2);
                                if (splitName.length == 1) {
                                    splitName = new String[]{null, title};
                                    isPrivate = true;
                                } else {
                                    isPrivate = false;
                                }
                            } else {
                                String temp = splitName[0];
                                splitName[0] = splitName[1];
                                splitName[1] = temp;
                                isPrivate = false;
                            }
                        } else {
                            isPrivate = false;
                        }
                        senderName = splitName[0];
                        title = splitName[1];
                        msg = new ChatMessage(chatId, (senderName != null) ? senderName.trim() : null, (String) charSequence, timestamp, mediaName);
                    }

                    if (title != null)
                        title = title.trim();

                    // When the chat title equals the owner's self display name and an id is known,
                    // the text is stored as a sent chat for that id instead of as a new message.
                    if (localName != null && localName.equals(title) && chatId != 0) {
                        notificationStore.saveSentChat(timestamp, chatId, (String) charSequence);
                    } else
                        notificationStore.saveMessage(PhoneNumber, title, msg, isPrivate);
                } else if (userInfo[2].equals("1") && extras != null) {
                    if (extras.containsKey(Notification.EXTRA_PICTURE)) {
                        String contact = extras.getString(Notification.EXTRA_TITLE);
                        long timestamp = notif.when;
                        String mediaName = null;
                        Object picture = extras.get(Notification.EXTRA_PICTURE);
                        if (picture instanceof Bitmap) {
                            mediaName = contact + "_" + timestamp + ".jpg";
                            try {
                                FileOutputStream fos = openFileOutput(mediaName, MODE_PRIVATE);
                                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 30, fos);
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mediaName = null;
                            }
                            ((Bitmap) picture).recycle();
                            if (mediaName != null)
                                notificationStore.updateFileLocation(contact, mediaName);
                        }
                    } else parseTextLines(extras);
                }
            }
            // This is reached for every package while recovery is on. A stopped media watch
            // restarts once 3600000 ms, one hour, has passed since connect, provided media
            // recovery is on and storage permission is granted.
            long timeNow = System.currentTimeMillis();
            if (recoverMedia && mediaObserver == null && (connectedAt + 3600000l) < timeNow && hasStoragePermission()) {
                startMediaWatch();
            }
        } catch (Exception e) {
            // A failure while parsing or writing drops only this notification.
            e.printStackTrace();
        }
    }

    /**
     * Table rows hold the name, the alt name and a locale code. The first row, in table order,
     * whose code equals the full locale (such as en_US) or the language (such as en) wins. With no
     * match, the previous names stay.
     */
    final void loadLocaleNames() {
        // Locale Table
        String MainLocale = Locale.getDefault().getLanguage();
        String SubLocale = Locale.getDefault().toString();

        Iterator<String[]> iterator = LocaleTable.getEntries().iterator();
        while (iterator.hasNext()) {
            String[] array = iterator.next();
            if (SubLocale.equals(array[2])) {
                // compare whole locale
                localSenderName = array[0];
                localSenderAltName = array[1];
                break;
            }
            if (MainLocale.equals(array[2])) {
                // compare only the language
                localSenderName = array[0];
                localSenderAltName = array[1];
                break;
            }
        }

        iterator.remove();
    }

    /**
     * Registered in onCreate for locale changes and unregistered in onDestroy.
     */
    private final BroadcastReceiver localeReceiver = new LocaleChangeReceiver(this);

    final void showForegroundNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), SettingsActivity.class);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code and the notification id are both 1994. FLAG_CANCEL_CURRENT replaces any
        // earlier intent with that code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1994,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(),
                        "WAHelper_10")
                        .setContentTitle("WA Helper is Running")
                        .setTicker("WA Helper is running")
                        .setSmallIcon(R.drawable.notification_service)
                        .setCategory("service")
                        .setContentText("Click for more information or to stop Aggressive Mode")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true);

        Notification notification = builder.build();

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Nothing is shown or moved to the foreground when the manager is unavailable.
        if (manager != null) {
            manager.notify(1994, notification);
            startForeground(1994, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Channels are created first, before onListenerConnected may post a notification.
        new RecoveryNotifier().createNotificationChannels(getApplicationContext());

        notificationStore = new ServiceNotificationStore(this, getApplication());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The watch is stopped and the receiver released before the base teardown; the listener is
        // then toggled and rebound.
        stopMediaWatch();
        unregisterReceiver(localeReceiver);
        super.onDestroy();
        restartListener(getApplicationContext());
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Ids from an earlier connection are dropped.
        nameToId = new HashMap<>();
        MultiProcessPreferences.Reader reader = MultiProcessPreferences.reader(getApplicationContext());
        // Missing preferences default to on for message recovery, notifications and media
        // recovery, but to off for the foreground notification.
        boolean showForeground = reader.getBoolean("show_foreground", false);
        if (showForeground) {
            showForegroundNotification();
        }

        // Enables message recovery on start up!
        recoverMessages = reader.getBoolean("recover_message", true);
        notificationsEnabled = reader.getBoolean("enable_notification", true);
        recoverMedia = reader.getBoolean("recover_media", true);
        loadLocaleNames();
        boolean hasPermisstion = hasStoragePermission();
        if (recoverMedia && hasPermisstion) {
            startMediaWatch();
        }
        // Set last, so the one-hour retry in onNotificationPosted counts from the end of connect.
        connectedAt = System.currentTimeMillis();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onListenerDisconnected() {
        // TargetApi marks this method for API 24, where requestRebind exists.
        stopMediaWatch();
        NotificationListenerService.requestRebind(new ComponentName(getApplicationContext(), NotificationListener.class));
        super.onListenerDisconnected();
    }

    /**
     * Lets the static ControlHandler act on the service, through ServiceControllerAdapter.
     */
    interface ServiceController {
        void hideForeground();

        void setMediaRecovery(boolean enableRecovery);

        void showForeground();
    }

}
