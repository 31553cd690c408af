/*
 * Extends the row callbacks with onFileMissing, which reports a row id whose file is gone.
 */
package com.quarevan.whatshelper.util;

/**
 * A media row presenter that is also told the id of a row whose file no longer exists.
 */
public interface MediaListener extends ItemActionListener {
    void onFileMissing(Long id);
}
