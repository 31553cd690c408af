/*
 * Runs FileUtils.lookup on a background thread and passes its result, together with the second
 * argument, to a StatusListener on the main thread. Callers must pass at least two strings, the
 * lookup input and the extra value, or doInBackground throws ArrayIndexOutOfBoundsException.
 */
package com.quarevan.whatshelper.util;

import android.os.AsyncTask;

import app.adapter.StatusAdapter;

public class LookupTask extends AsyncTask<String, Void, String> {
    private final StatusAdapter.StatusListener callback;
    private String extra;

    public LookupTask(StatusAdapter.StatusListener callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        extra = params[1];
        return FileUtils.lookup(params[0], extra);
    }

    @Override
    protected void onPostExecute(String string) {
        // With no callback the result is dropped.
        if(callback != null) {
            callback.onItemAction(string, extra);
        }
    }
}
