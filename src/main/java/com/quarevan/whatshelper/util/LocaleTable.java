/*
 * Holds, for each supported locale, the messenger's two deleted-message lines and the locale they
 * belong to. getEntries hands out a fresh list, so a caller can filter or reorder rows freely.
 */
package com.quarevan.whatshelper.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The messenger's localized lines for a deleted message, per locale: {line shown for a message the
 * sender deleted, line shown for one the owner deleted, locale}. The locale is either a full one
 * ("pt_BR") or a language ("pt"); a full locale comes before its language, as the first match wins.
 */
public class LocaleTable {
    /**
     * Row order matters: "pt_BR" must stay above "pt" so that a Brazilian locale matches its own
     * row before the language row.
     */
    private static final String[][] entries = {
            {"This message was deleted", "You deleted this message", "en"},
            {"Se eliminó este mensaje.", "Eliminaste este mensaje.", "es"},
            {"Mensagem apagada", "Você apagou esta mensagem", "pt_BR"},
            {"Esta mensagem foi eliminada", "Eliminou esta mensagem", "pt"},
            {"Diese Nachricht wurde gelöscht.", "Du hast diese Nachricht gelöscht.", "de"},
            {"Ce message a été supprimé", "Vous avez supprimé ce message", "fr"},
            {"Questo messaggio è stato eliminato", "Hai eliminato questo messaggio", "it"},
    };

    /**
     * Returns a new list on every call, so a caller may remove rows without changing the table.
     */
    public static List<String[]> getEntries() {
        // Arrays.asList alone gives a fixed-size view over the array. The copy allows removal, but
        // the String[] rows are still the table's own arrays.
        return new ArrayList<>(Arrays.asList(entries));
    }
}
