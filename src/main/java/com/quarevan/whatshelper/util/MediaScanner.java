/*
 * Mirrors files from the messenger's seven media folders into the app's own media folder and
 * records them in the media table, so they can still be shown after the original is removed.
 * addFile and removeFile first map the path to a type and stop at 0. The rest runs in the
 * background: addFile copies the file and inserts a row, and removeFile stamps matching rows as
 * deleted and notifies. Both derive the same copy path through getCopyPath, which is how a removal
 * finds the row its addition created.
 */
package com.quarevan.whatshelper.util;

import android.app.Application;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.AsyncTask;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.database.dao.MediaImporter;
import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.ui.MediaActivity;

/**
 * Keeps a copy of each file that appears in the messenger's media folders, under
 * StoragePaths.mediaDir in a folder named like the original one ("Images", "Voice Notes"...), which
 * is what MediaPathResolver reads back. A removed original marks its row deleted, counts it in the
 * stats and posts the "media recovered" notification. Files outside the seven folders are ignored.
 * The work runs in order on AsyncTask's serial executor.
 */
public class MediaScanner {
    private final Application application;
    private final MediaImporter mediaDao;

    public MediaScanner(Application application) {
        this.application = application;
        // The DAO comes from the shared database instance, so every scanner writes to the same
        // table.
        mediaDao = NotificationsDatabase.getInstance(application).getMediaDao();
    }

    /**
     * The medias file_type of a path: the index of its StoragePaths folder + 1, or 0 when it lies in
     * none of them. Subfolders such as "Private" or the dated voice note folders count too.
     */
    private static int getFileType(String fullPath) {
        for (int i = 0; i < 7; i++) {
            // The trailing '/' stops a folder from matching another folder whose name merely
            // begins with the same text.
            if (fullPath.startsWith(StoragePaths.getWhatsAppFolder(i) + "/")) {
                // The first matching folder wins, so the StoragePaths order decides the type.
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * "/…/WhatsApp Images/Private/a.jpg" gives StoragePaths.mediaDir + "/Images/a.jpg".
     */
    private static String getCopyPath(String fullPath, int fileType) {
        String folder = StoragePaths.getWhatsAppFolder(fileType - 1);
        // Subfolders are dropped: "Private/a.jpg" and "a.jpg" in the same type both map to
        // ".../Images/a.jpg". Same-named files therefore share one copy path.
        String name = folder.substring(folder.lastIndexOf("/WhatsApp ") + "/WhatsApp ".length());
        return StoragePaths.mediaDir + "/" + name + fullPath.substring(fullPath.lastIndexOf('/'));
    }

    public void addFile(String fullPath) {
        final int fileType = getFileType(fullPath);
        if (fileType == 0) return;
        AsyncTask.execute(() -> {
            String copyPath = getCopyPath(fullPath, fileType);
            // A row is inserted only after the copy succeeds. Its time is the moment of copying,
            // not the original file's time, and a null deleted time marks it as still present.
            if (FileUtils.copyFile(fullPath, copyPath)) {
                mediaDao.insertMedia(new MediaItem(0, copyPath, fileType, System.currentTimeMillis(), null));
            }
        });
    }

    public void removeFile(String fullPath) {
        final int fileType = getFileType(fullPath);
        if (fileType == 0) return;
        AsyncTask.execute(() -> {
            String copyPath = getCopyPath(fullPath, fileType);
            // Stamps every row of that copy and type, received at any time, and adds one to stats
            // item 2 when a row changed.
            if (mediaDao.markMediaDeleted(System.currentTimeMillis(), copyPath, fileType, 0L) > 0) {
                // The notification is posted only when at least one row was stamped, so removing a
                // file that was never copied stays silent.
                Intent intent = new Intent(application, MediaActivity.class);
                intent.putExtra("file_type", fileType);
                // The type is the request code, giving one pending intent per type.
                // FLAG_UPDATE_CURRENT refreshes its extras, and the parent stack makes Back lead
                // to the activity's declared parent.
                PendingIntent pendingIntent = TaskStackBuilder.create(application)
                        .addNextIntentWithParentStack(intent)
                        .getPendingIntent(fileType, PendingIntent.FLAG_UPDATE_CURRENT);
                RecoveryNotifier.showRecoveredMediaNotification(application, pendingIntent);
            }
        });
    }
}
