/*
 * Shortens a stored path to the file name shown in rows and player titles.
 */
package com.quarevan.whatshelper.util;

public class TextFormatter {
    /**
     * Turns a stored file path into the name shown in a row: the part after the last '/'. A null
     * label stays null.
     */
    public static String format(String label) {
        if (label == null) {
            return null;
        }
        // Without any '/', the index is -1 and the whole label is returned. A trailing '/' gives
        // "".
        return label.substring(label.lastIndexOf('/') + 1);
    }
}
