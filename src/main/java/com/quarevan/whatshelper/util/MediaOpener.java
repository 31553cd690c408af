/*
 * Picks the screen for a MediaItem from its file type and starts it. Images and stickers go to the
 * single-image viewer with their timestamps. GIFs go to that viewer or to the video player,
 * depending on the file's MIME type. Videos go to the pager viewer, and audio and voice notes go
 * to the music player titled by file name. Anything else, such as documents, is handed to another
 * app through FileOpener.
 */
package com.quarevan.whatshelper.util;

import android.content.Context;
import android.content.Intent;

import com.quarevan.whatshelper.database.models.MediaItem;
import com.quarevan.whatshelper.ui.ImageViewerActivity;
import com.quarevan.whatshelper.ui.ImageViewerActivity2;
import com.quarevan.whatshelper.ui.MediaPlayerActivity;
import com.quarevan.whatshelper.ui.MusicPlayerActivity;

/**
 * Opens a recovered media file in the screen for its file type: 1 GIF, 2 audio, 3 document,
 * 4 image, 5 video, 6 sticker, 7 voice note (the StoragePaths folder index + 1).
 */
public class MediaOpener {
    public static void open(Context context, MediaItem item, int fileType) {
        String path = item.getLocation();
        Intent intent;
        switch (fileType) {
            case 1:
                // The messenger keeps most GIFs as short videos; only real GIF files play as images.
                if (!"image/gif".equals(FileUtils.getMimeType(path))) {
                    intent = new Intent(context, MediaPlayerActivity.class);
                    intent.putExtra("path", path);
                    // break leaves the chosen intent for the single startActivity call at the end.
                    break;
                }
                intent = imageIntent(context, item);
                intent.putExtra("animated", true);
                break;
            case 4:
            case 6:
                intent = imageIntent(context, item);
                break;
            case 5:
                // The pager shows the video's name and a play button that starts the player.
                intent = new Intent(context, ImageViewerActivity2.class);
                // A one-element array at position 0, so the pager holds only this video.
                intent.putExtra("paths", new String[]{path});
                intent.putExtra("current_position", 0);
                intent.putExtra("downloadOption", false);
                break;
            case 2:
            case 7:
                intent = new Intent(context, MusicPlayerActivity.class);
                intent.putExtra("path", path);
                // The title is the file name, e.g. "/x/PTT-1.opus" gives "PTT-1.opus".
                intent.putExtra("title", TextFormatter.format(path));
                break;
            default:
                // Type 3 and any unknown type end here. The method returns because FileOpener
                // starts its own intent or shows a toast.
                FileOpener.open(context, path);
                return;
        }
        context.startActivity(intent);
    }

    /**
     * "deleted" is put only when the row has a deleted time, as the viewer reads 0 as absent.
     */
    private static Intent imageIntent(Context context, MediaItem item) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("path", item.getLocation());
        // The row's timestamp is always passed as "created".
        intent.putExtra("created", item.getTimestamp());
        if (item.getDeleted() != null)
            intent.putExtra("deleted", item.getDeleted().longValue());
        return intent;
    }
}
