/*
 * Creates message sources over one shared repository, each starting at the same fixed position, so
 * every reload after invalidation begins there again.
 */
package com.quarevan.whatshelper.database.chats;

import androidx.paging.DataSource;

import app.adapter.items.ImageItem;

public class PositionalMessageDataSourceFactory extends DataSource.Factory<Integer, ImageItem> {
    private DataSource<Integer, ImageItem> dataSource;
    private MessageRepository repository;
    private int position;

    PositionalMessageDataSourceFactory(MessageRepository repository, int position) {
        this.repository = repository;
        this.position = position;
    }

    @Override
    public DataSource<Integer, ImageItem> create() {
        dataSource = new PositionalMessageDataSource(repository, position);
        return dataSource;
    }

}
