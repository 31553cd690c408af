package com.quarevan.whatshelper.util;

import app.core.adapter.model.ItemResult;

/**
 * Receives an ItemResult, either alone or paired with an integer code.
 */
public interface ResultListener {
    void onResult(ItemResult itemResult);
    void onResultWithCode(ItemResult itemResult, int code);
}
