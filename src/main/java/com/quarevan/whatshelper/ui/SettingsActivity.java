/*
 * Hosts the app's preference screen and relays switch changes to the NotificationListener service.
 * The activity applies the theme, places SettingsFragment in the content view and acts as
 * AutoDeleteListener, so an applied auto-delete dialog switches the auto_delete_message preference
 * on. SettingsFragment binds to the service between onStart and onStop and sends it integer
 * messages when the message, media, notification and foreground switches change. Sends are dropped
 * while the service is unbound. It also wires theme switching for pro users, the PIN-protected
 * private chat entry, the swipe action summary and links to other screens.
 */
package com.quarevan.whatshelper.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThemeManager;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.services.NotificationListener;
import com.quarevan.whatshelper.util.CleanupScheduler;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

public class SettingsActivity extends AppCompatActivity
        implements AutoDeleteDialogFragment.AutoDeleteListener {

    private SettingsFragment settingsFragment;

    private void showCleanerDialog() {
        AutoDeleteDialogFragment dialog = new AutoDeleteDialogFragment();
        // The dialog attaches to this activity, which implements AutoDeleteListener and so
        // receives onAutoDeleteChanged when the user applies.
        dialog.show(getSupportFragmentManager(), "CLEANER");
    }

    @Override
    public void onAutoDeleteChanged() {
        // Turns the switch on only after the dialog has been applied; the click handler in
        // SettingsFragment leaves it off until then.
        settingsFragment.enableAutoDelete();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is created.
        ThemeManager.getInstance().applyTheme(this, false);

        super.onCreate(savedInstanceState);

        settingsFragment = new SettingsFragment();

        // PreferenceFragment is a framework fragment, so it goes through getFragmentManager rather
        // than the support manager used for the dialog.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment
            extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        /**
         * serviceMessenger and serviceBound are read by sendToService and onStop;
         * MessengerConnection is given this fragment and is the connection passed to bindService.
         */
        Messenger serviceMessenger = null;
        boolean serviceBound = false;
        private ServiceConnection serviceConnection = new MessengerConnection(this);


        private void openNotificationSettings() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
                Toast.makeText(getActivity(), R.string.re_enable_wahelper, Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                Toast.makeText(getActivity(), R.string.re_enable_wahelper, Toast.LENGTH_LONG).show();
            }
        }


        private void enableAutoDelete() {
            ((SwitchPreference) findPreference("auto_delete_message"))
                    .setChecked(true);
        }


        private void initSwipeAction() {
            // The stored value is read through MultiProcessPreferences with "0" as the default and
            // run through onPreferenceChange, so the summary shows the current entry before any
            // change.
            ListPreference swipePreference = (ListPreference) findPreference("swipe_action");
            swipePreference.setOnPreferenceChangeListener(this);
            // trigger summary set
            this.onPreferenceChange(swipePreference,
                    MultiProcessPreferences.reader(getActivity())
                            .getString(swipePreference.getKey(), "0"));
        }


        void sendToService(int value) {
            // Messages are dropped, not queued, while the service is not bound.
            if (!serviceBound) return;

            // The message carries only its what code; onPreferenceChange picks the code for each
            // switch.
            Message msg = Message.obtain(null, value);
            try {
                // Send failures are logged and otherwise ignored.
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // 1998 is the request code used when the private chat PIN entry is opened; on a
            // successful check, PassCodeActivity is opened again with reset_pin false.
            if (requestCode == 1998) {
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), PassCodeActivity.class);
                    intent.putExtra("value", "private_value");
                    intent.putExtra("key", "private_key");
                    intent.putExtra("reset_pin", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);

            final ListPreference mThemeCategory = (ListPreference) findPreference("curr_theme");

            MultiProcessPreferences.Reader reader = MultiProcessPreferences.reader(getActivity());
            // Captured once per fragment creation; the theme listener compares new values against
            // it to decide whether the theme actually changed.
            final String CURRENT_THEME = reader.getString("curr_theme", "0");

            boolean isProUser = reader.getBoolean("user_pro", false);
            // Non-pro users lose the theme picker from the general category entirely.
            if (!isProUser) {
                PreferenceCategory generalCat = (PreferenceCategory) findPreference("general_cat");
                generalCat.removePreference(mThemeCategory);
            } else if (mThemeCategory != null) {
                mThemeCategory.setOnPreferenceChangeListener((preference, newValue) -> {
                    String incomingTheme = newValue.toString();
                    if (!incomingTheme.equals(CURRENT_THEME)) {
                        ThemeManager.getInstance().setThemeChanged(true);
                        ThemeManager.getInstance().loadThemes(incomingTheme);
                    } else {
                        ThemeManager.getInstance().setThemeChanged(false);
                    }

                    // recreate rebuilds the activity so the newly applied theme takes effect, and
                    // the value is still accepted by returning true.
                    if (getActivity() != null) {
                        ThemeManager.getInstance().applyTheme(getActivity(), false);
                        getActivity().recreate();
                    }

                    return true;
                });
            }

            Preference foPreference = findPreference("show_foreground");
            foPreference.setOnPreferenceChangeListener(this);

            Preference recoverMessages = findPreference("recover_message");
            recoverMessages.setOnPreferenceChangeListener(this);

            Preference recoverMedias = findPreference("recover_media");
            recoverMedias.setOnPreferenceChangeListener(this);

            Preference enableNoti = findPreference("enable_notification");
            enableNoti.setOnPreferenceChangeListener(this);

            // Private Chat Pin
            final Preference privateChatPin = findPreference("private_chat_pin");
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            // The PIN entry is kept only once a private_value has been stored; without one it is
            // removed from the general category.
            if (!sharedPreferences.contains("private_value")) {
                PreferenceCategory generalCat = (PreferenceCategory) findPreference("general_cat");
                generalCat.removePreference(privateChatPin);
            } else {
                privateChatPin.setOnPreferenceClickListener(preference -> {
                    Intent intent = new Intent(getActivity(), PassCodeActivity.class);
                    intent.putExtra("value", "private_value");
                    intent.putExtra("key", "private_key");
                    intent.putExtra("require_result", true);
                    // The result arrives in onActivityResult under request code 1998.
                    startActivityForResult(intent, 1998);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return true;
                });
            }


            findPreference("restart_service").setOnPreferenceClickListener(preference -> {
                openNotificationSettings();
                return true;
            });


            // About App
            findPreference("about_version").setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            });


            Preference autoDelete = findPreference("auto_delete_message");
            autoDelete.setOnPreferenceClickListener(preference -> {
                SwitchPreference deleteSwitch = (SwitchPreference) preference;
                // By the time this click listener runs, the switch has already toggled, so
                // unchecked means the user just turned it off.
                if (!deleteSwitch.isChecked()) {
                    // Turning the switch off cancels the scheduled message cleaner.
                    new CleanupScheduler().cancelMessageCleaner(getActivity());
                } else {
                    // It stays off unless the dialog is applied, which calls enableAutoDelete
                    // through the activity.
                    deleteSwitch.setChecked(false); // reset state
                    SettingsActivity settingsActivity = (SettingsActivity) getActivity();
                    if (settingsActivity != null) {
                        // show dialog for configuration
                        settingsActivity.showCleanerDialog();
                    }
                }

                return true;
            });

            // Swipe Action
            initSwipeAction();
        }


        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                case "swipe_action":
                    ListPreference listPreference = (ListPreference) preference;
                    // findIndexOfValue returns -1 for an unknown value, which clears the summary.
                    int index = listPreference.findIndexOfValue(newValue.toString());

                    listPreference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                    break;

                case "show_foreground":
                    boolean showForeground = (boolean) newValue;

                    // Turning the foreground option on only asks the user to re-enable the
                    // listener in system settings; no message is sent.
                    if (showForeground) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.restart_required)
                                .setMessage(R.string.restart_required_note)
                                .setPositiveButton(R.string.re_enable, (dialog, which) -> {
                                    openNotificationSettings();
                                    dialog.cancel();
                                })
                                .setNegativeButton(R.string.cancel, (d, w) -> d.cancel())
                                .create()
                                .show();
                    } else {
                        // This branch runs only when showForeground is false, so the service
                        // receives 21.
                        sendToService(showForeground ? 20 : 21);
                    }
                    break;

                case "enable_notification":
                    // On sends 31 and off sends 30.
                    sendToService((boolean) newValue ? 31 : 30);
                    break;

                case "recover_media":
                    boolean enable = (boolean) newValue;
                    if (!enable)
                        Toast.makeText(getActivity(), R.string.medias_off_msg, Toast.LENGTH_SHORT).show();

                    // Media: on sends 11 and off sends 10, after a toast when turned off.
                    sendToService(enable ? 11 : 10);
                    break;

                case "recover_message":
                    boolean on = (boolean) newValue;
                    if (!on)
                        Toast.makeText(getActivity(), R.string.messages_off_msg, Toast.LENGTH_SHORT).show();

                    // Messages: on sends 1 and off sends 0.
                    sendToService(on ? 1 : 0);
            }

            // Every change is accepted and saved, whichever message was sent.
            return true;
        }

        @Override
        public void onStart() {
            super.onStart();

            Intent intent = new Intent(getActivity(), NotificationListener.class);
            // BIND_AUTO_CREATE creates the service if it is not running, and the service sees the
            // activity extra set to true.
            intent.putExtra("activity", true);
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void onStop() {
            super.onStop();
            // Unbinds only while serviceBound is true, then clears it so sendToService drops
            // messages until it is set again.
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }
}
