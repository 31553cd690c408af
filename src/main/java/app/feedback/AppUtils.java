/*
 * Stateless package-private helpers that read the theme's primary color, copy a stream into a
 * file, and read the app's version name.
 */
package app.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.appcompat.R.attr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AppUtils {

    static int getThemeColor(Context context) {
        TypedValue themeValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(
                themeValue.data,
                new int[]{attr.colorPrimary});
        // Index 0 is the only attribute requested, and the second argument is the color returned
        // when the theme does not resolve it.
        int value = array.getColor(0, 0);
        // Recycling hands the array back for reuse, so the color has to be read before this call.
        array.recycle();
        return value;
    }

    static void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed even when reading or writing fails, and that includes the
            // input stream the caller passed in.
            inputStream.close();
            outputStream.close();
        }
    }

    static String getVersionName(Context context) {
        // When context is null or the package lookup fails, the caller gets the four-letter string
        // "null", not a null reference.
        String versionName = "null";
        try {
            if (context != null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
