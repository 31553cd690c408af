package com.quarevan.whatshelper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarevan.whatshelper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File helpers for statuses and media: list, copy, delete, share and type lookups.
 */
public class FileUtils {
    /**
     * Must equal the authority of the FileProvider the app declares, or getUriForFile cannot build
     * a URI.
     */
    static final String AUTHORITY = "com.quarevan.whatshelper.fileprovider";

    /**
     * Returned by lookup when the destination already exists. Its length of 2 is what callers
     * check, a saved path is longer and an error is empty.
     */
    private static final String ALREADY_EXISTS = "ex";

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Full paths of the visible files in a folder, oldest first. Null when the folder can't be
     * read.
     */
    public static List<String> listFiles(String dir) {
        // The filter drops folders and hidden names such as ".nomedia".
        File[] files = new File(dir).listFiles(file -> file.isFile() && !file.getName().startsWith("."));
        // File.listFiles gives null when the path is not a readable folder, and that null is
        // passed on to the caller.
        if (files == null) {
            return null;
        }
        // Sorting ascending by modification time puts the oldest file first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        List<String> paths = new ArrayList<>(files.length);
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Copies src to dest unless dest exists. Returns dest when copied, ALREADY_EXISTS when it was
     * there before, and "" on failure.
     */
    public static String lookup(String src, String dest) {
        if (exists(dest)) {
            return ALREADY_EXISTS;
        }
        // An existing destination is never overwritten.
        return copyFile(src, dest) ? dest : "";
    }

    /**
     * Copies a voice note to dest, whose ".ogg" name lets the player read the Opus stream. Returns
     * dest, or "" on failure.
     */
    public static String convertAudio(String src, String dest) {
        return copyFile(src, dest) ? dest : "";
    }

    static boolean copyFile(String src, String dest) {
        File target = new File(dest);
        File parent = target.getParentFile();
        // When the parent folder cannot be created, nothing is opened and the copy fails. A name
        // with no parent skips this check.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Try-with-resources closes both streams on success and on failure.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Only the bytes actually read are written, because the last block is usually short.
            // For example, a 10000-byte file is written as 8192 bytes and then 1808 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The partial target is deleted so that a later lookup does not take a broken copy as
            // an existing destination.
            target.delete();
            return false;
        }
    }

    /**
     * The MIME type from the file extension, e.g. "image/jpeg", or null when it is unknown.
     */
    public static String getMimeType(String path) {
        // A dot that comes before the last '/' belongs to a folder, so "/a.b/file" gives null. A
        // path without any dot but with a '/' also gives null.
        if (path == null || path.lastIndexOf('.') < path.lastIndexOf('/')) {
            return null;
        }
        // The extension is lowercased with Locale.ROOT, so "IMG.JPG" looks up "jpg" whatever the
        // device language is.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * A content URI for the file through the app's FileProvider, or null when the file lies
     * outside its roots.
     */
    public static Uri getUri(Context context, String path) {
        try {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths; that case is turned into null here.
            return FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void shareFile(Context context, String path) {
        Uri uri = getUri(context, path);
        if (uri == null) {
            Toast.makeText(context, R.string.file_share_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String type = getMimeType(path);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type != null ? type : "*/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick the target app each time, under the "share_using" title.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_using)));
        else
            Toast.makeText(context, R.string.application_not_found_error, Toast.LENGTH_SHORT).show();
    }
}
