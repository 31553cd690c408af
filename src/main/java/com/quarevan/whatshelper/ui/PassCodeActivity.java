/*
 * Runs a four-digit PIN pad that either creates a PIN (entered twice, both entries must match) or
 * checks an entry against the stored PIN. Key presses go through onClick to addDigit or
 * deleteDigit, which redraw the masked text and then call updateDisplay. Once four digits are in,
 * updateDisplay sends the PIN either to the confirm-and-save path or to checkPin. The PIN is
 * stored AES-encrypted under the preference named by the "value" extra, and its hex key is stored
 * under the one named by the "key" extra. On success, the launching intent is returned with
 * RESULT_OK when a result is required.
 */
package com.quarevan.whatshelper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ThemeManager;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.util.MultiProcessPreferences;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PassCodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by PrivateCountTask once it finishes. It starts at 1, so the reset key stays hidden
     * until a query has actually reported zero private rows.
     */
    private static int privateChatCount = 1;
    private TextView title, pinText;
    /**
     * valueKey names the preference holding the encrypted PIN and key names the one holding its
     * hex AES key. firstPin holds the first entry while a new PIN waits for confirmation.
     */
    private String valueKey, key, firstPin = null;
    private Intent intent;
    /**
     * True when checking an existing PIN, false when creating a new one.
     */
    private boolean pinSet;
    private Button deleteButton;
    /**
     * Seven-slot display buffer. position is the index of the next digit slot (0, 2, 4 or 6) and
     * becomes 8 once all four digits are entered.
     */
    private List<Character> digits;
    private int position = 0, wrongAttempts = 0;
    private MultiProcessPreferences.Reader prefs;

    /**
     * Counts private rows in the masters table off the main thread, then writes the result into
     * the static privateChatCount on the main thread.
     */
    private static class PrivateCountTask extends AsyncTask<Void, Void, Integer> {
        private final WeakReference<Context> contextRef;

        PrivateCountTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Asks for a single count(*) column. A null cursor or an empty result leaves the count
            // at 0.
            Cursor cursor = contextRef.get().getContentResolver().query(DataProvider.mastersUri, new String[]{"count(*)"}, "private = 1", null, null);
            int count = 0;
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            privateChatCount = count == null ? 0 : count;
        }
    }

    // Digits sit at even indices; odd indices hold the separating spaces
    private void addDigit(Character value) {
        // A full entry (position 8) ignores further digits until it is cleared.
        if (position == 8) return;
        // Swaps the '_' placeholder at the current slot for the digit.
        digits.remove(position);
        digits.add(position, value);
        position += 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.size(); i++) {
            // Every slot that holds neither '_' nor a space is masked with a filled circle. For
            // example, after two digits the text reads "● ● _ _".
            if (digits.get(i) != '_' && digits.get(i) != ' ') sb.append('\u25CF');
            else sb.append(digits.get(i));
        }
        pinText.setText(sb.toString());
        updateDisplay();
    }

    /**
     * Turns each byte into two uppercase hex characters, high nibble first. Masking with 0xFF maps
     * negative bytes into 0–255, so byte -1 becomes 255 and then "FF".
     */
    private static String toHex(byte[] bytes) {
        final char[] chars = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = chars[v >>> 4];
            hexChars[i * 2 + 1] = chars[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Rebuilds the key from the stored hex string and decrypts the Base64 ciphertext. Any
     * exception (no key, bad Base64, wrong key) returns the input unchanged.
     */
    private String decrypt(String input) {
        try {
            byte[] keyBytes = hexToBytes(prefs.getString(key, " "));
            SecretKey secKey = new SecretKeySpec(keyBytes, "AES");
            byte[] cipherByte = Base64.decode(input, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            byte[] completeByte = cipher.doFinal(cipherByte);
            return new String(completeByte);
        }
        catch (Exception e) {
            return input;
        }
    }

    /**
     * Generates a fresh 128-bit key on every call and overwrites the stored hex key with it.
     * Afterwards only text encrypted by the latest call can be decrypted. Returns Base64
     * ciphertext, or the plain input if any step throws.
     */
    private String encrypt(String input) {
        try {
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
            keygen.init(128);
            SecretKey secKey = keygen.generateKey();
            String keyEncoded = toHex(secKey.getEncoded());
            MultiProcessPreferences.Writer prefsWriter = prefs.writer();
            prefsWriter.putString(key, keyEncoded);
            prefsWriter.apply2();

            Cipher cipher = Cipher.getInstance("AES");
            byte[] text = input.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, secKey);
            byte[] cipherText = cipher.doFinal(text);

            return new String(Base64.encode(cipherText, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            return input;
        }
    }

    /**
     * Reads pairs of hex digits into one byte each; for example "1F" gives 1*16 + 15 = 31. It
     * expects an even-length string like the ones toHex writes.
     */
    private static byte[] hexToBytes(final String hex) {
        final int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        return data;
    }

    /**
     * Compares the entry with the decrypted stored value. On a mismatch it clears the pad and
     * counts the failure.
     */
    private void checkPin(String userInput) {
        String decodedPin = decrypt(prefs.getString(valueKey, "_"));
        if (userInput.equals(decodedPin)) finishWithResult();
        else {
            Toast.makeText(this, R.string.request_correct_pin, Toast.LENGTH_SHORT).show();
            clearPin();
            wrongAttempts++;
            // On the ninth failure for the "private_value" PIN, the private count is queried again
            // so a current value can be in place by the tenth.
            if (wrongAttempts == 9 && "private_value".equals(valueKey)) {
                PrivateCountTask task = new PrivateCountTask(getApplication());
                task.execute();
            }
            // Offer a PIN reset after ten failures when no private chats exist
            if (privateChatCount == 0 && wrongAttempts == 10) {
                // The check uses equality, so the key is revealed on the tenth failure only. Once
                // shown, it stays visible and routes to showResetDialog.
                Button button = findViewById(R.id.extra_key);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }
        }
    }

    /**
     * encrypt must run first, because it stores the new key that the ciphertext written here
     * depends on.
     */
    private void savePin(String newPin) {
        String encryptedPin = encrypt(newPin);
        MultiProcessPreferences.Writer prefsWriter = prefs.writer();
        prefsWriter.putString(valueKey, encryptedPin);
        prefsWriter.apply2();
        finishWithResult();
    }

    /**
     * Joins the digits at even indices, so a buffer of "1 2 3 4" yields "1234". In create mode the
     * first entry is stored and the second is compared with it; a mismatch restarts from the first
     * entry. Below four digits, the delete key is shown only while at least one digit is entered.
     */
    private void updateDisplay() {
        if (position == 8) {
            String pin = String.valueOf(digits.get(0)) + String.valueOf(digits.get(2)) + String.valueOf(digits.get(4)) + String.valueOf(digits.get(6));
            if (!pinSet) {
                if (firstPin == null) {
                    firstPin = pin;
                    clearPin();
                    title.setText(R.string.confirm_pin);
                }
                else if (firstPin.equals(pin)) savePin(pin);
                else {
                    Toast.makeText(this, R.string.pin_match_error, Toast.LENGTH_SHORT).show();
                    clearPin();
                    firstPin = null;
                    title.setText(R.string.enter_new_pin);
                }
            }
            else checkPin(pin);
        }
        else if (position > 0) deleteButton.setVisibility(View.VISIBLE);
        else deleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Steps back to the previous digit slot and puts its '_' placeholder back. It relies on the
     * delete key being visible only while position is above 0.
     */
    private void deleteDigit() {
        position -= 2;
        digits.remove(position);
        digits.add(position, '_');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.size(); i++) {
            if (digits.get(i) != '_' && digits.get(i) != ' ') sb.append('\u25CF');
            else sb.append(digits.get(i));
        }
        pinText.setText(sb.toString());
        updateDisplay();
    }

    /**
     * Rebuilds the buffer as "_ _ _ _" and resets position to 0. The closing updateDisplay then
     * hides the delete key.
     */
    private void clearPin() {
        digits = new ArrayList<>(7);
        digits.add('_');
        digits.add(' ');
        digits.add('_');
        digits.add(' ');
        digits.add('_');
        digits.add(' ');
        digits.add('_');
        pinText.setText("_ _ _ _");
        position = 0;
        updateDisplay();
    }

    @Override
    public void onBackPressed() {
        // Leaves without setting a result.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key0:
                addDigit('0');
                break;
            case R.id.key1:
                addDigit('1');
                break;
            case R.id.key2:
                addDigit('2');
                break;
            case R.id.key3:
                addDigit('3');
                break;
            case R.id.key4:
                addDigit('4');
                break;
            case R.id.key5:
                addDigit('5');
                break;
            case R.id.key6:
                addDigit('6');
                break;
            case R.id.key7:
                addDigit('7');
                break;
            case R.id.key8:
                addDigit('8');
                break;
            case R.id.key9:
                addDigit('9');
                break;
            case R.id.key_delete:
                deleteDigit();
                break;
            // extra_key gets this listener only after checkPin has revealed it.
            case R.id.extra_key:
                showResetDialog();
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.key0).setOnClickListener(this);
        findViewById(R.id.key1).setOnClickListener(this);
        findViewById(R.id.key2).setOnClickListener(this);
        findViewById(R.id.key3).setOnClickListener(this);
        findViewById(R.id.key4).setOnClickListener(this);
        findViewById(R.id.key5).setOnClickListener(this);
        findViewById(R.id.key6).setOnClickListener(this);
        findViewById(R.id.key7).setOnClickListener(this);
        findViewById(R.id.key8).setOnClickListener(this);
        findViewById(R.id.key9).setOnClickListener(this);
        deleteButton = findViewById(R.id.key_delete);
        deleteButton.setOnClickListener(this);
        title = findViewById(R.id.pass_title);
        pinText = findViewById(R.id.pin_text);
        // Must run after deleteButton and pinText are assigned, because clearPin and updateDisplay
        // use both.
        clearPin();
    }

    private void showResetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirmation)
                .setMessage(getString(R.string.private_pin_reset_msg))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Switches to create mode with an empty pad. The old encrypted PIN stays
                    // stored until a confirmed new one is written over it.
                    pinSet = false;
                    title.setText(R.string.enter_new_pin);
                    clearPin();
                    dialog.cancel();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place when the layout is inflated.
        ThemeManager.getInstance().applyTheme(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code);
        intent = getIntent();
        valueKey = intent.getStringExtra("value");
        key = intent.getStringExtra("key");
        prefs = MultiProcessPreferences.reader(this);
        pinSet = prefs.hasKey(valueKey);
        // An existing preference means check mode, but a "reset_pin" extra overrides that whenever
        // it is present.
        pinSet = intent.getBooleanExtra("reset_pin", pinSet);
        Log.d("TAG", "onCreate: isPinCreated :: " + pinSet);
        initViews();
        if (!pinSet) title.setText(R.string.enter_new_pin);
        else {
            title.setText(R.string.confirm_pin);
            // The warning only applies while creating a PIN.
            findViewById(R.id.pin_warning).setVisibility(View.GONE);
        }
        // Starts the first private-count query, which checkPin later relies on for the reset key.
        if ("private_value".equals(valueKey)) {
            PrivateCountTask task = new PrivateCountTask(getApplicationContext());
            task.execute();
        }
    }

    private void finishWithResult() {
        // When "require_result" is false, the activity stays open even after a correct or newly
        // saved PIN.
        if (intent.getBooleanExtra("require_result", true)) {
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Removes only the encrypted PIN under valueKey; the stored key preference is left in place.
     */
    public void resetPref(View view) {
        MultiProcessPreferences.Writer prefsWriter = prefs.writer();
        prefsWriter.putNull(valueKey);
        prefsWriter.apply2();
    }
}
