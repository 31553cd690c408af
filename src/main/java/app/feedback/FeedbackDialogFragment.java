/*
 * Collects a feedback message of at least 30 characters and an optional image, then hands both to
 * a mail app. onCreateView builds the binding and an AttachmentState that it shares with the
 * layout. The chip opens the document picker, and onActivityResult passes the chosen URI to
 * loadAttachment. loadAttachment copies the image into the external cache and updates
 * attachmentUri and the chip's label. Submitting either shows the character count until the length
 * threshold is met, or appends app and device details and offers a chooser for a SENDTO mail
 * intent.
 */
package app.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.databinding.FeedbackBinding;

import com.quarevan.whatshelper.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FeedbackDialogFragment extends DialogFragment {

    private FeedbackBinding binding;
    AttachmentState attachmentModel;
    /**
     * Null until an image is copied. sendFeedback attaches a stream only when this is set, and the
     * chip's close icon resets it to null.
     */
    private Uri attachmentUri = null;
    /**
     * Kept in a field so that submitFeedback removes the same instance it added.
     */
    private TextWatcher textWatcher=new CharCountWatcher(this);

    private void loadAttachment(Uri uri){
        // Every pick overwrites this one cache file, so only the latest image is kept, under a
        // .jpg name whatever its real type.
        File attachmentFile = new File(requireContext().getExternalCacheDir(), "attachment.jpg");
        ContentResolver contentResolver = requireActivity().getContentResolver();
        if (contentResolver == null) return;
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream==null) return;
            AppUtils.copyStreamToFile(inputStream, attachmentFile);
            // The provider's display name from the first row labels the chip; the copied file does
            // not depend on it.
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            String attachmentName = cursor.getString(nameIndex);
            cursor.close();
            // A content URI through the app's FileProvider, which the mail app may be granted
            attachmentUri = FileUtils.getUri(requireContext(), attachmentFile.getPath());
            attachmentModel.setAttachmentName(attachmentName);
            attachmentModel.setAttached(true);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void sendFeedback(String body){

        // Example of the resulting text: the message, a dashed separator, "App:
        // <package>(<version>)", then "Device: <brand>(<model>)".
        body+="\n\n-----------------------------\n"+
                "App: "+requireActivity().getPackageName()+"("+AppUtils.getVersionName(getActivity())+")\n"+
                "Device: "+Build.BRAND+"("+Build.MODEL+")";

        Intent mail_client = new Intent(Intent.ACTION_SENDTO);
        Uri data = Uri.parse("mailto:feedback@mail.example");
        mail_client.setData(data);
        mail_client.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        if (attachmentUri != null) {
            mail_client.putExtra(Intent.EXTRA_STREAM, attachmentUri);
            // SENDTO grants only what its data and clip data name, so the attachment goes in the clip
            mail_client.setClipData(ClipData.newRawUri(null, attachmentUri));
            mail_client.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mail_client.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        mail_client.putExtra(Intent.EXTRA_TEXT, body);
        // With no matching mail app the dialog stays open and a toast is shown, so the typed
        // message is kept.
        if (mail_client.resolveActivity(requireActivity().getPackageManager())!=null)  {
            startActivity(Intent.createChooser(mail_client,getResources().getString(StringIds.send_using)));
            dismiss();
        }
        else
        {
            Toast.makeText(getContext(),StringIds.email_client_error_label,Toast.LENGTH_SHORT).show();
        }
    }

    public static FeedbackDialogFragment newInstance(int primaryColor){
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onCreateView, where 0 counts as no color.
        args.putInt("button", primaryColor);
        fragment.setArguments(args);
        return fragment;
    }

    private void submitFeedback(){

        String textinput= binding.messageInput.getText().toString();
        int chars = textinput.length();
        // Example: 12 characters set the error, show "12" in titleView and attach the watcher; 30
        // or more characters detach it and send.
        if (chars<30) {
            binding.messageInput.setError(getString(StringIds.feedback_msg_error));
            binding.messageInput.addTextChangedListener(textWatcher);
            binding.titleView.setText(String.valueOf(chars));
            binding.titleView.setVisibility(View.VISIBLE);
        }
        else{
            binding.messageInput.removeTextChangedListener(textWatcher);
            sendFeedback(textinput);
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            // 1001 is the request code that onActivityResult matches. If no picker is installed, a
            // toast is shown instead.
            startActivityForResult(Intent.createChooser(intent, "Select Image "), 1001);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No application found to choose image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog!=null) {
            Window window = dialog.getWindow();
            // Full width and content height, so the dialog spans the screen horizontally.
            if (window!=null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_dialog_feedback,container,false);

        attachmentModel = new AttachmentState(getString(StringIds.feedback_attachment));

        binding.container.setBackgroundColor(AppUtils.getThemeColor(getActivity()));

        // The input's text colors tint the close button, the send icon and the chip icon, so all
        // three match the text.
        ColorStateList color = binding.messageInput.getTextColors();
        binding.closeButton.setImageTintList(color);
        binding.submitButton.setIconTint(color);
        binding.chip.setChipIconTint(color);

        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.chip.setOnClickListener(v -> pickImage());
        // Removing the attachment restores the default chip label and drops the URI. The cached
        // file stays on disk.
        binding.chip.setOnCloseIconClickListener(v -> {
            attachmentUri = null;
            attachmentModel.setAttachmentName(getString(StringIds.feedback_attachment));
            attachmentModel.setAttached(false);
        });
        binding.submitButton.setOnClickListener(v -> submitFeedback());

        Bundle bundle = getArguments();
        if (bundle!=null){
            int primaryColor = bundle.getInt("button",0);
            // A missing key reads as 0, which leaves the model's color untouched.
            if (primaryColor!=0) attachmentModel.setPrimaryColor(primaryColor);
        }
        // Bound after the color is set, because setPrimaryColor sends no change notice.
        binding.setViewModel(attachmentModel);

        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes, and results without data or a URI are ignored.
        if (requestCode == 1001 & resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri==null) return;
                Activity activity = getActivity();
                if (activity == null) return;
                // keep read access to the chosen image
                try {
                    activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException ignored) {}
                loadAttachment(uri);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the message field as soon as the view exists.
        binding.messageInput.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE,0);
    }
}
