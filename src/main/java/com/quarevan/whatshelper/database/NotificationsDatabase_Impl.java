/*
 * Concrete Room database that wires DatabaseCallback into the SQLite open helper, tells the
 * invalidation tracker which five tables to watch, and creates each DAO lazily. During onOpen,
 * DatabaseCallback uses the three package-private helpers near the end to reach the callback list,
 * store the open connection and start the tracker. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.quarevan.whatshelper.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quarevan.whatshelper.database.dao.ChatDao;
import com.quarevan.whatshelper.database.dao.SentChatImporter;
import com.quarevan.whatshelper.database.dao.ChatImporter;
import com.quarevan.whatshelper.database.dao.MediaImporter;
import com.quarevan.whatshelper.database.dao.MasterDao;
import com.quarevan.whatshelper.database.dao.MasterImporter;
import com.quarevan.whatshelper.database.dao.MediaDao;
import com.quarevan.whatshelper.database.dao.SentChatDao;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class NotificationsDatabase_Impl extends NotificationsDatabase {
    /**
     * Each DAO field is volatile and is filled at most once, by its getter's double-checked lock.
     */
    private volatile ChatImporter chatDao;

    private volatile MediaImporter mediaDao;

    private volatile SentChatImporter sentChatDao;

    private volatile MasterImporter masterDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The first string is the identity hash that createAllTables writes to room_master_table,
        // and the second is the legacy hash Room also accepts.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new DatabaseCallback(this, 2),
                "56d242436a4dd8a1c7a17cdb26a17b00", "67c823a803c40b7b2f749db6b69ddc79");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow or view tables, so only the five entity tables are observed; a table
        // left out of this list would not notify observers when it changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "medias","masters","chats","stats","sent_chats");
    }

    @Override
    public void clearAllTables() {
        // The builder in NotificationsDatabase does not allow main-thread queries, so calling this
        // on the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // chats and sent_chats point at masters, so the key checks wait for the commit.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `medias`");
            _db.execSQL("DELETE FROM `masters`");
            _db.execSQL("DELETE FROM `chats`");
            _db.execSQL("DELETE FROM `stats`");
            _db.execSQL("DELETE FROM `sent_chats`");
            super.setTransactionSuccessful();
        } finally {
            // This is in finally, so the transaction is closed and the WAL checkpointed even when
            // a delete throws; the FULL checkpoint writes the WAL back into the main file before
            // compaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still has
            // an outer transaction open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // DatabaseCallback is outside RoomDatabase's package, so it reaches these protected members here.
    List<Callback> callbacks() {
        return mCallbacks;
    }

    void setDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
    }

    void initInvalidationTracker(SupportSQLiteDatabase db) {
        internalInitInvalidationTracker(db);
    }

    /**
     * Returns the same ChatDao on every call; the first check, made without the lock, avoids
     * locking once the field is set.
     */
    @Override
    public ChatImporter getChatDao() {
        if (chatDao != null) {
            return chatDao;
        } else {
            synchronized(this) {
                if(chatDao == null) {
                    chatDao = new ChatDao(this);
                }
                return chatDao;
            }
        }
    }

    @Override
    public MasterImporter getMasterDao() {
        if (masterDao != null) {
            return masterDao;
        } else {
            synchronized(this) {
                if(masterDao == null) {
                    masterDao = new MasterDao(this);
                }
                return masterDao;
            }
        }
    }

    @Override
    public MediaImporter getMediaDao() {
        if (mediaDao != null) {
            return mediaDao;
        } else {
            synchronized(this) {
                if(mediaDao == null) {
                    mediaDao = new MediaDao(this);
                }
                return mediaDao;
            }
        }
    }

    @Override
    public SentChatImporter getSentChatDao() {
        if (sentChatDao != null) {
            return sentChatDao;
        } else {
            synchronized(this) {
                if(sentChatDao == null) {
                    sentChatDao = new SentChatDao(this);
                }
                return sentChatDao;
            }
        }
    }
}
