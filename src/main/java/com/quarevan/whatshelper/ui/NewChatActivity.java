/*
 * Composes a message to a phone number, or to no number, and hands it to one fixed messaging app
 * package. The country code, number and message come from the data-bound form. Numbers sent before
 * are kept as a JSON array in private preferences and shown newest first in a spinner, whose
 * selection fills the number field through PhoneSelectionListener. sendMessage saves the number
 * and message first, then launches either a wa.me link with the URL-encoded text or a plain text
 * share when no number was typed. A tel: URI in the starting intent prefills the number.
 */
package com.quarevan.whatshelper.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.adapter.CountryCodeAdapter;
import app.adapter.ThemeManager;
import app.databinding2.PhoneFormBaseBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.chats.ChatItemModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class NewChatActivity extends AppCompatActivity implements CountryCodeAdapter.OnCountrySelectedListener {
    private PhoneFormBaseBinding binding;
    private CountriesDialogFragment countriesDialog;
    private ArrayList<String> recentPhones;
    private SharedPreferences preferences;
    ChatItemModel viewModel;
    private String pendingMessage;
    /**
     * Lets PhoneSelectionListener skip the spinner's first selection callback, so opening the
     * screen does not overwrite the number.
     */
    boolean firstSelection = true;

    private String buildWhatsAppUrl(String code, String phone, String message) {
        String url = "https://wa.me/".concat(code.concat(phone).substring(1).replaceAll(" ", "")).concat("/");
        try {
            url = url.concat("?text=") + URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            url += message;
        }
        return url;
    }

    private ArrayList<String> parsePhoneHistory(String history) {
        // Null when no history is saved or the JSON is malformed; otherwise the numbers in stored
        // order, oldest first.
        if (history == null)
            return null;
        try {
            JSONArray historyArray = new JSONArray(history);
            final int len = historyArray.length();
            ArrayList<String> list = new ArrayList<>(len);
            String phone;
            for (int i = 0; i < len; i++) {
                phone = historyArray.getString(i);
                list.add(phone);
            }

            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Rewrites the history so the sent number appears once, at the end: sending b with [a, b, c]
     * stored saves [a, c, b]. With more than 40 stored, index 0 is left out of the JSON. A null
     * phone leaves the stored history untouched, while the code and message are each saved under
     * their own checks.
     */
    private void savePhoneAndMessage(String countryCode, String phone, String lastMessage) {
        if (phone != null) {
            int existingPhoneIndex = -1;

            JSONArray historyArray = new JSONArray();
            if (recentPhones != null) {
                final int len = recentPhones.size();
                for (int i = 0; i < len; i++) {
                    // Drop the oldest entry once the history holds more than 40 numbers
                    if (len > 40 && i == 0) {
                        continue;
                    }
                    String existingPhone = recentPhones.get(i);
                    if (!existingPhone.equals(phone)) {
                        historyArray.put(existingPhone);
                    } else {
                        existingPhoneIndex = i;
                    }
                }

                if (existingPhoneIndex >= 0) {
                    recentPhones.remove(existingPhoneIndex);
                }
            } else
                recentPhones = new ArrayList<>(1);

            historyArray.put(phone);

            recentPhones.add(phone);
            // From here on, phone holds the JSON text to store, not the number.
            phone = historyArray.toString();
        }

        SharedPreferences.Editor edit = preferences.edit();
        // A one-character code, such as the single space set for tel: links, is not saved.
        if (countryCode.length() > 1)
            edit.putString("country_code", countryCode);

        if (phone != null)
            edit.putString("phone", phone);

        // An empty message keeps the one saved before.
        if (lastMessage.length() > 0)
            edit.putString("message", lastMessage);
        edit.apply();
    }

    private void clearHistory() {
        // The country code key is kept, so the next visit still starts with the last code.
        preferences.edit().remove("phone").remove("message").apply();
        recentPhones = null;

        // Both view model flags drop to false, matching no saved history and no saved message.
        viewModel.setArchived(false);
        viewModel.setSelected(false);
        Toast.makeText(this, "History cleared", Toast.LENGTH_SHORT).show();
    }

    private String getDefaultCountryCode() {
        return preferences.getString("country_code", "+7 840");
    }

    private void sendMessage() {
        // hintText holds the code, nameEdit the number and phoneEdit the message.
        String code = binding.hintText.getText().toString();
        String phone = binding.nameEdit.getText().toString();
        if (phone.length() == 0)
            phone = null;

        String lastMessage = binding.phoneEdit.getText().toString();

        // History is saved before launching, so it is kept even when no app handles the intent.
        savePhoneAndMessage(code, phone, lastMessage);
        Intent intent;
        // With no number, a plain text share carries only the message.
        if (phone == null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, lastMessage);
            intent.setType("text/plain");
        } else {
            // A blank message is replaced by this fixed text before the link is built.
            String prefilledText = "\u200F\u200F\u200E";
            if (lastMessage.trim().length() != 0)
                prefilledText = lastMessage;

            String url = buildWhatsAppUrl(code, phone, prefilledText);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }

        final PackageManager packageManager = getPackageManager();
        try {
            // Both kinds of intent are limited to this package; resolveActivity returns null when
            // it is not installed, which shows the not-found toast.
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else
                Toast.makeText(this, "Application not found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to send message", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCountrySelected(String country) {
        viewModel.setTitle(country);
        countriesDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.getInstance().applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // a countries list left open when the screen was recreated comes back with it
        countriesDialog = (CountriesDialogFragment) getSupportFragmentManager().findFragmentByTag("Countries");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_chat);
        viewModel = new ChatItemModel();

        final String key = "com.quarevan.sent_details";
        preferences = getSharedPreferences(key, Context.MODE_PRIVATE);
        recentPhones = parsePhoneHistory(preferences.getString("phone", null));

        // The spinner gets a reversed copy, newest first, with an empty entry at position 0 as its
        // initial selection.
        if (recentPhones != null) {
            ArrayList<String> arrayList = new ArrayList<>(recentPhones.size() + 1);
            arrayList.addAll(recentPhones);

            Collections.reverse(arrayList);
            arrayList.add(0, "");

            PhoneHistoryAdapter adapter = new PhoneHistoryAdapter(this, this, R.layout.item_spinner, arrayList);
            binding.countrySpinner.setAdapter(adapter);
            binding.countrySpinner.setOnItemSelectedListener(new PhoneSelectionListener(this, arrayList));
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String countryCode = getDefaultCountryCode();
        String phone = null;
        if ((Intent.ACTION_VIEW.equals(action) || Intent.ACTION_DIAL.equals(action) || Intent.ACTION_SEND.equals(action))) {
            Uri data = intent.getData();
            // For tel: URIs the first four characters, the scheme and its colon, are dropped along
            // with plus signs and whitespace: "tel:+12 345" becomes "12345". The code becomes a
            // single space, which buildWhatsAppUrl drops.
            if (data != null && "tel".equals(data.getScheme())) {
                countryCode = " ";
                phone = data.toString().substring(4).replaceAll("([+\\s])", "");
            }
        }

        viewModel.setTitle(countryCode);
        viewModel.setSubtitle(phone);
        // The two flags record whether saved history and a saved message exist;
        // pastePreviousMessage and clearHistory change them later.
        viewModel.setSelected(recentPhones != null);
        pendingMessage = preferences.getString("message", null);
        viewModel.setArchived(pendingMessage != null);

        binding.setPhoneItem(viewModel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_send) {
            sendMessage();
            return true;
        } else if (id == R.id.action_clear) {
            clearHistory();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void pastePreviousMessage(View view) {
        // Fills the message field with the message read from preferences at start, then clears the
        // flag.
        viewModel.setLastMessage(pendingMessage);
        viewModel.setArchived(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showCountries(View view) {
        // Reuses the dialog restored by tag in onCreate, or creates one; onCountrySelected
        // dismisses it after setting the chosen code.
        if (countriesDialog == null)
            countriesDialog = new CountriesDialogFragment();
        countriesDialog.show(getSupportFragmentManager(), "Countries");
    }
}
