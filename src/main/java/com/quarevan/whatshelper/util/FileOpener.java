package com.quarevan.whatshelper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.quarevan.whatshelper.R;

/**
 * Opens a file in another app that can view its type.
 */
public class FileOpener {
    public static void open(Context context, String path) {
        Uri uri = FileUtils.getUri(context, path);
        if (uri == null) {
            Toast.makeText(context, R.string.file_share_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String type = FileUtils.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // The receiving app can read a content URI from the FileProvider only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
        else
            Toast.makeText(context, R.string.application_not_found_error, Toast.LENGTH_SHORT).show();
    }
}
