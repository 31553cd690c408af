/*
 * Maps a media file path to the place where the file is now expected, using only the last two path
 * segments. The parent folder name picks one of the StoragePaths base folders, and the file name
 * is looked up there. The method returns the first candidate that exists on disk, or null when
 * none does or the folder name is not handled.
 */
package com.quarevan.whatshelper.util;

import app.adapter.StoragePaths;

import java.io.File;
import java.util.Arrays;

public class MediaPathResolver {
    private static boolean isMissingFile(String path) {
        return !(new File(path).exists());
    }

    public static String resolveMediaPath(String path) {
        // Example: "/x/Images/a.jpg" splits to ["", "x", "Images", "a.jpg"], giving dir "Images"
        // and filename "a.jpg". A path with no slash has one part and throws
        // ArrayIndexOutOfBoundsException.
        String[] pathParts = path.split("/");
        String dir = pathParts[pathParts.length - 2];
        String filename = pathParts[pathParts.length - 1];
        String base;

        switch (dir) {
            case "Audio":
                base = StoragePaths.getWhatsAppFolder(1);
                // The incoming directory is discarded. The file is sought directly in the base
                // folder, then in its Private subfolder, and null is returned if neither exists;
                // the next four cases follow the same pattern with other bases.
                if(isMissingFile(path = base + "/" + filename)) {
                    path = StoragePaths.getWhatsAppFolder(1) + "/Private/" + filename;
                    // second alternative
                    if(isMissingFile(path)) {
                        path = null;
                    }
                }
                break;
            case "Images":
                base = StoragePaths.getWhatsAppFolder(3);
                if (isMissingFile(path = base + "/" + filename)) {
                    path = StoragePaths.getWhatsAppFolder(3) + "/Private/" + filename;
                    // second alternative
                    if(isMissingFile(path)) {
                        path = null;
                    }
                }
                break;
            case "Documents":
                base = StoragePaths.getWhatsAppFolder(2);
                if(isMissingFile(path = base + "/" + filename)) {
                    path = StoragePaths.getWhatsAppFolder(2) + "/Private/" + filename;
                    // second alternative
                    if(isMissingFile(path)) {
                        path = null;
                    }
                }
                break;
            case "Animated Gifs":
                base = StoragePaths.getWhatsAppFolder(0);
                if(isMissingFile(path = base + "/" + filename)) {
                    path = StoragePaths.getWhatsAppFolder(0) + "/Private/" + filename;
                    // second alternative
                    if(isMissingFile(path)) {
                        path = null;
                    }
                }
                break;
            case "Video":
                base = StoragePaths.getWhatsAppFolder(4);
                if(isMissingFile(path = base + "/" + filename)) {
                    path = StoragePaths.getWhatsAppFolder(4) + "/Private/" + filename;
                    // second alternative
                    if(isMissingFile(path)) {
                        path = null;
                    }
                }
                break;
            case "Stickers":
                // Stickers have no Private fallback.
                path = StoragePaths.getWhatsAppFolder(5) + "/" + filename;
                if(isMissingFile(path)) {
                    path = null;
                }
                break;
            case "Voice Notes":
            {
                String voiceNotes = StoragePaths.getWhatsAppFolder(6);

                File dirFile = new File(voiceNotes);
                // Only subfolders whose names are all digits are considered.
                File[] foundFiles = dirFile.listFiles((d, name) -> name.matches("\\d+"));

                // A missing or unreadable folder lists nothing.
                int[] dirs = new int[foundFiles == null ? 0 : foundFiles.length];

                for(int i = 0; i < dirs.length; i++) {
                    // A digit-only name beyond int range makes parseInt throw
                    // NumberFormatException.
                    dirs[i] = Integer.parseInt(foundFiles[i].getName());
                }

                if(dirs.length >= 2) {
                    // The sort is numeric, so folder 12 ranks above 7, which a string sort would
                    // not give. Example: folders 7, 12 and 3 sort to 3, 7, 12.
                    Arrays.sort(dirs);
                }

                // The highest-numbered folder is tried first, then the one before it. With a
                // single folder there is no fallback; a missing file gives null.
                if (dirs.length < 1) {
                    path = null;
                } else if (isMissingFile(path = voiceNotes + "/" + dirs[dirs.length - 1] + "/" + filename)) {
                    // fall back to the previous folder, if there is one
                    path = dirs.length < 2 ? null : StoragePaths.getWhatsAppFolder(6)
                            + "/"
                            + dirs[dirs.length - 2]
                            + "/"
                            + filename;
                    // The null check is needed because new File(null) throws NullPointerException
                    // when there was no earlier folder.
                    if (path != null && isMissingFile(path)) {
                        path = null;
                    }
                }

                break;
            }
            // Any other folder name, including one that differs only in case, resolves to null.
            default:
                path = null;
                break;
        }
        return path;
    }
}
