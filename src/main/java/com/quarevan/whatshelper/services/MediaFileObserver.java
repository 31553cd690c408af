/*
 * Keeps a list of per-folder FileObservers for a media root and its subfolders, and sends their
 * events, rebuilt into full paths, to one handler that adds new files to a MediaScanner or removes
 * gone ones. startWatching builds and starts the list once, and also watches the newest all-digit
 * subfolder of folder index 6. stopWatching stops every entry and nulls the list so the next start
 * rebuilds it. The outer observer's own watch is never started here, so its onEvent runs only when
 * a PathObserver calls it. A newly created all-digit folder replaces the last list entry when that
 * entry is also an all-digit folder.
 */
package com.quarevan.whatshelper.services;

import android.app.Application;
import android.os.FileObserver;
import android.util.Log;

import app.adapter.StoragePaths;

import com.quarevan.whatshelper.util.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the WhatsApp media folders and reports file changes to the media scanner.
 */
class MediaFileObserver extends FileObserver {
    private static final String logTag = "b";
    private final MediaScanner mediaScanner;
    private final String rootPath;
    /**
     * Null while stopped. Order matters: the newest dated-folder watch is kept last, which is
     * where the directory case in onEvent looks for it.
     */
    private List<PathObserver> observers;

    MediaFileObserver(Application app, String path, int mask) {
        super(path, mask);
        this.rootPath = path;
        mediaScanner = new MediaScanner(app);
    }

    /**
     * Checks each char with Character.digit in base 10, so "123" passes and "Sent" fails. Null
     * fails, but an empty string passes because the loop never runs.
     */
    private boolean isNumeric(String str)
    {
        if(str == null){
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.digit(str.charAt(i), 10) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles an event reported by one of the folder observers; the path is the full path.
     */
    @Override
    public void onEvent(int event, String path) {

        Log.d(logTag, "onEvent: event :: " + event + " path :: " + path);

        // Events without a path are dropped here, before any case is matched.
        if (path == null) {
            return;
        }
        switch (event) {
            case CREATE:
                File cFile = new File(path);
                // Directories, zero-length files and the .nomedia marker are not scanned.
                if (cFile.isFile() && cFile.length() !=  0 && !path.endsWith(".nomedia")) {
                    mediaScanner.addFile(path);
                }
                break;
            case MOVED_TO:
                // Unlike CREATE, the length is not checked for files moved in.
                if(new File(path).isFile() && !path.endsWith(".nomedia")) {
                    mediaScanner.addFile(path);
                }
                break;
            case MOVED_FROM:
            case DELETE:
                mediaScanner.removeFile(path);
                break;
            case MODIFY:
                break;
            case 0x40000000 | CREATE: // a directory was created
                // Takes the text after the last '/', so .../Folder/123 gives 123.
                if (isNumeric(path.substring(path.lastIndexOf("/") + 1))) {
                    // Replace the previously watched dated folder with the new one
                    String prevPath = observers.get(observers.size() - 1).path;
                    if (isNumeric(prevPath.substring(prevPath.lastIndexOf("/") + 1))) {
                        observers.remove(observers.size() - 1).stopWatching();
                        Log.d(logTag, "removing old path: " + prevPath);
                    }
                    PathObserver obs = new PathObserver(path, MODIFY | MOVED_FROM | MOVED_TO | CREATE | DELETE | DELETE_SELF);
                    observers.add(obs);
                    obs.startWatching();
                    Log.d(logTag, "Adding new path: " + path);
                }
                break;
            case DELETE_SELF:
                // Drops the first entry watching exactly this path; it is taken out of the list
                // without a stopWatching call.
                for (int i = 0; i < observers.size(); i++) {
                    PathObserver obs = observers.get(i);
                    if (obs.path.equals(path)) {
                        observers.remove(i);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void startWatching() {
        if (observers != null)
            return;

        // A non-null list marks the observer as running. The root folder added next only reports
        // MODIFY.
        observers = new ArrayList<>();
        // Add new file observer
        observers.add(new PathObserver(rootPath, FileObserver.MODIFY));

        // Also watch the subfolders
        for (int i  = 0; i < 7; i++) {
            // Folder indexes 0 to 6 come from StoragePaths. A Private subfolder is added only for
            // indexes 0 to 4, and only if it already exists at this moment.
            String waFolder = StoragePaths.getWhatsAppFolder(i);
            observers.add(new PathObserver(waFolder, MODIFY | MOVED_FROM | MOVED_TO | CREATE | DELETE | DELETE_SELF));
            File Private = new File(waFolder + "/Private");
            if (i < 5) {
                if (Private.exists()) {
                    PathObserver obs = new PathObserver(waFolder + "/Private", MODIFY | MOVED_FROM | MOVED_TO | CREATE | DELETE | DELETE_SELF);
                    observers.add(obs);
                }
            }
        }
        for (int i = observers.size(); i > 0; i--) {
            observers.get(i - 1).startWatching();
        }
        // Watch the most recently modified dated folder as well
        String waFolder = StoragePaths.getWhatsAppFolder(6);
        File fAll = new File(waFolder);
        File[] allVideos = fAll.listFiles(
                (dir, filename) -> {
                    // Only all-digit names count. The one with the latest lastModified is watched.
                    return isNumeric(filename);
                }
        );
        File recentFile = null;
        // listFiles gives null when the folder is missing or unreadable, which leaves nothing to
        // pick. When times are equal, the earlier entry is kept.
        if (allVideos != null) {
            for (int i = 0; i < allVideos.length; i++) {
                if (recentFile == null || allVideos[i].lastModified() > recentFile.lastModified())
                    recentFile = allVideos[i];
            }
        }
        if (recentFile != null) {
            PathObserver obs = new PathObserver(recentFile.getAbsolutePath(), MODIFY | MOVED_FROM | MOVED_TO | CREATE | DELETE | DELETE_SELF);
            // Appended last so the directory case of onEvent finds it at the end of the list.
            observers.add(obs);
            obs.startWatching();
        }
    }

    @Override
    public void stopWatching() {
        if (observers == null)
            return;

        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).stopWatching();
        }
        observers.clear();
        observers = null;
    }

    /**
     * Forwards events of one folder with the full path of the affected file
     */
    private class PathObserver extends FileObserver {

        final String path;

        PathObserver(String path, int mask) {
            super(path, mask);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String subPath) {
            // Relative names are joined to the folder, so folder /m/Images and a.jpg give
            // /m/Images/a.jpg. Null stays null.
            if (subPath != null && !subPath.equals(path))
                subPath = path + "/" + subPath;
            MediaFileObserver.this.onEvent(event, subPath);
        }
    }
}
