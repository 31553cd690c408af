package com.quarevan.whatshelper.database.chats;

import android.util.Log;

import androidx.paging.PositionalDataSource;

import app.adapter.items.ImageItem;

import java.util.List;

/**
 * Pages image items from a MessageRepository, opening at a fixed position instead of the one
 * requested.
 */
public class PositionalMessageDataSource extends PositionalDataSource<ImageItem> {
    private static final String TAG = "j";
    private final int position;
    private final MessageRepository repository;

    PositionalMessageDataSource(MessageRepository messageRepository, int
            position) {
        this.repository = messageRepository;
        this.position = position;
    }

    /**
     * We first load in a range of items and report them back to the notifier.
     *
     * @param params   Holds the load size and page settings; the start position is replaced by ours
     * @param callback Returns a list of messages back to it...
     */
    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback<ImageItem> callback) {
        int totalCount = repository.count();
        // The params are rebuilt with our position as the requested start, keeping the load size,
        // page size and placeholder setting. The start is rounded down to a page boundary, e.g.
        // position 45 with page size 20 opens at 40.
        LoadInitialParams modifiedParams = new LoadInitialParams(this.position, params.requestedLoadSize, params.pageSize, params.placeholdersEnabled);
        int position = computeInitialLoadPosition(modifiedParams, totalCount);
        int loadSize = computeInitialLoadSize(modifiedParams, position, totalCount);
        Log.d(TAG, "loadInitial: total count = " + totalCount + "current position = " + this.position + "calculated position = " + position + "load Size = " + loadSize);
        List<ImageItem> messages = repository.loadRange(position, loadSize);
        // The computed position, not this.position, must be reported with the result, or the items
        // land at the wrong indexes.
        callback.onResult(messages, position, totalCount);

    }

    /**
     * If there is a request to load specific items. Load them and report
     *
     * @param params   has start position and the number to load
     * @param callback Notifies who ever there is new data available.
     */
    @Override
    public void loadRange(LoadRangeParams params, LoadRangeCallback<ImageItem> callback) {
        List<ImageItem> messages = repository.loadRange(params.startPosition, params.loadSize);
        callback.onResult(messages);
    }

}
