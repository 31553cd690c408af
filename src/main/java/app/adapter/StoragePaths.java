/*
 * Fixed storage paths built once, when the class loads, from the external storage root: the app's
 * own status and media folders and the WhatsApp media folders. getWhatsAppFolder picks one of
 * seven subfolders by index, so picker 3 gives whatsAppMediaDir + "/WhatsApp Images"; indexes
 * outside 0 to 6 throw ArrayIndexOutOfBoundsException.
 */
package app.adapter;

import android.os.Environment;

public class StoragePaths {
    private static final String externalRoot = Environment.getExternalStorageDirectory().toString();
    private static final String appRoot = externalRoot + "/WhatsHelper";

    public static final String statusDir = appRoot + "/Status";
    public static final String mediaDir = appRoot + "/Media";
    public static final String imagesDir = mediaDir + "/.images";

    public static final String whatsAppMediaDir = externalRoot + "/WhatsApp/Media";
    public static final String statusesDir = whatsAppMediaDir + "/.Statuses";

    private static final String[] whatsAppFolders = new String[]{
            "/WhatsApp Animated Gifs",
            "/WhatsApp Audio",
            "/WhatsApp Documents",
            "/WhatsApp Images",
            "/WhatsApp Video",
            "/WhatsApp Stickers",
            "/WhatsApp Voice Notes"
    };

    public static String getWhatsAppFolder(int picker) {
        return whatsAppMediaDir + whatsAppFolders[picker];
    }
}
