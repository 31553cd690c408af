/*
 * Callbacks a recovery worker uses to report results and signal each finished task.
 */
package com.quarevan.whatshelper.util;

import app.data.adapter.model.ChatResult;

interface RecoveryListener {
    void onRecovered(int type, String name);
    void onResultReady(ChatResult result, boolean acted);
    void onTaskFinished();
}
