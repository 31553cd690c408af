/*
 * Tells Room how to build, drop, open and check the version 2 schema of five tables: medias,
 * masters, chats, stats and sent_chats. Room's open helper calls createAllTables and then onCreate
 * for a new file, dropAllTables and then createAllTables on a destructive upgrade,
 * onValidateSchema after a migration, and onOpen on every open. Steps that reach the app-level
 * callbacks go through NotificationsDatabase_Impl, which hands out its callback list and takes the
 * open connection. The SQL in createAllTables and the TableInfo objects in onValidateSchema
 * describe the same tables, so a change to one must be made in the other.
 */
package com.quarevan.whatshelper.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Created by NotificationsDatabase_Impl.createOpenHelper with version 2, which becomes the schema
 * version the open helper targets when it decides to create, migrate or just open the file.
 */
class DatabaseCallback extends RoomOpenHelper.Delegate {
    /**
     * Owner of the callback list, and the target of the connection and invalidation tracker set in
     * onOpen; it is reached only through its package-private helpers.
     */
    private final NotificationsDatabase_Impl database;

    DatabaseCallback(final NotificationsDatabase_Impl db, final int version) {
        super(version);
        this.database = db;
    }

    /**
     * Creates the full version 2 schema. IF NOT EXISTS leaves tables that are already there
     * untouched. Every table and index here must stay identical to MigrationOneToTwo and to the
     * checks in onValidateSchema.
     */
    @Override
    public void createAllTables(final SupportSQLiteDatabase _db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows; location and deleted
        // are the only nullable columns, which onValidateSchema mirrors with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medias` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_type` INTEGER NOT NULL, `location` TEXT, `received` INTEGER NOT NULL, `deleted` INTEGER)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_medias_file_type` ON `medias` (`file_type`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_medias_location` ON `medias` (`location`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `masters` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jid` INTEGER NOT NULL, `received` INTEGER NOT NULL, `phone_num` TEXT, `name` TEXT, `test_msg` TEXT, `last_msg` TEXT, `blocked` INTEGER NOT NULL, `last_received` INTEGER, `private` INTEGER NOT NULL, `single` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_masters_phone_num` ON `masters` (`phone_num`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `received` INTEGER NOT NULL, `deleted` INTEGER, `chat_id` INTEGER NOT NULL, `line_text` TEXT, `file_location` TEXT, FOREIGN KEY(`chat_id`) REFERENCES `masters`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_chat_id` ON `chats` (`chat_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_name` ON `chats` (`name`)");
        // item is the primary key and also has the unique index below; onValidateSchema expects
        // both, so dropping either makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`item` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`item`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stats_item` ON `stats` (`item`)");
        // Unlike chats, sent_chats uses ON DELETE NO ACTION, so with foreign keys on, deleting a
        // masters row that still has sent_chats rows fails instead of removing them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sent_chats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `line_text` TEXT, FOREIGN KEY(`chat_id`) REFERENCES `masters`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sent_chats_chat_id` ON `sent_chats` (`chat_id`)");
        // Room's bookkeeping table is not in dropAllTables, so it survives a destructive upgrade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps a single row that INSERT OR REPLACE overwrites; the hash must equal
        // the identity hash passed to RoomOpenHelper in NotificationsDatabase_Impl, which Room
        // checks when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56d242436a4dd8a1c7a17cdb26a17b00')");
    }

    /**
     * Used for a destructive upgrade, which NotificationsDatabase allows through
     * fallbackToDestructiveMigration when no migration path exists; the five entity tables and
     * their indexes are dropped, then each registered callback gets onDestructiveMigration.
     */
    @Override
    public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `medias`");
        _db.execSQL("DROP TABLE IF EXISTS `masters`");
        _db.execSQL("DROP TABLE IF EXISTS `chats`");
        _db.execSQL("DROP TABLE IF EXISTS `stats`");
        _db.execSQL("DROP TABLE IF EXISTS `sent_chats`");
        // The callback list may be null, so it is checked before the loop, and its size is read
        // once before iterating.
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onDestructiveMigration(_db);
            }
        }
    }

    /**
     * Runs after createAllTables on a new file, so callbacks such as StatsSeedCallback can insert
     * into the fresh tables.
     */
    @Override
    protected void onCreate(final SupportSQLiteDatabase _db) {
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(_db);
            }
        }
    }

    /**
     * The connection is stored on the database first so later steps and callbacks can use it, and
     * the invalidation tracker is set up before any user onOpen callback runs.
     */
    @Override
    public void onOpen(final SupportSQLiteDatabase _db) {
        database.setDatabase(_db);
        // SQLite enforces foreign keys per connection and starts with them off, so without this
        // the CASCADE on chats and the NO ACTION check on sent_chats are ignored.
        _db.execSQL("PRAGMA foreign_keys = ON");
        database.initInvalidationTracker(_db);
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(_db);
            }
        }
    }

    /**
     * Nothing needs to happen before a migration runs.
     */
    @Override
    public void onPreMigrate(final SupportSQLiteDatabase _db) {
    }

    @Override
    public void onPostMigrate(final SupportSQLiteDatabase _db) {
        // Removes the triggers Room uses to keep FTS tables in sync; none of the five tables
        // created here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    /**
     * Builds the expected TableInfo for each table, reads the real one with TableInfo.read, and
     * returns a failure for the first table that differs, in the order medias, masters, chats,
     * stats, sent_chats. The result is valid only when all five match, so a migration that leaves
     * any column, key or index different from createAllTables is caught here.
     */
    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMedias = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, type, notNull and primary key position; id sits at position 1
        // and every other column has 0, matching the single-column primary key in createAllTables.
        _columnsMedias.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMedias.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, 1));
        _columnsMedias.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsMedias.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, 1));
        _columnsMedias.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, 1));
        // The empty set still takes part in the comparison, so a foreign key added to medias has
        // to be added here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedias = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedias = new HashSet<TableInfo.Index>(2);
        _indicesMedias.add(new TableInfo.Index("index_medias_file_type", false, Arrays.asList("file_type")));
        _indicesMedias.add(new TableInfo.Index("index_medias_location", false, Arrays.asList("location")));
        final TableInfo _infoMedias = new TableInfo("medias", _columnsMedias, _foreignKeysMedias, _indicesMedias);
        final TableInfo _existingMedias = TableInfo.read(_db, "medias");
        // The failure message names the table and its entity class, followed by the expected and
        // the found description.
        if (!_infoMedias.equals(_existingMedias)) {
            return new RoomOpenHelper.ValidationResult(false, "medias(com.quarevan.whatshelper.database.entities.Medias).\n"
                    + " Expected:\n" + _infoMedias + "\n"
                    + " Found:\n" + _existingMedias);
        }
        final HashMap<String, TableInfo.Column> _columnsMasters = new HashMap<String, TableInfo.Column>(11);
        _columnsMasters.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
        _columnsMasters.put("jid", new TableInfo.Column("jid", "INTEGER", true, 0, null, 1));
        _columnsMasters.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, 1));
        _columnsMasters.put("phone_num", new TableInfo.Column("phone_num", "TEXT", false, 0, null, 1));
        _columnsMasters.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMasters.put("test_msg", new TableInfo.Column("test_msg", "TEXT", false, 0, null, 1));
        _columnsMasters.put("last_msg", new TableInfo.Column("last_msg", "TEXT", false, 0, null, 1));
        _columnsMasters.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
        _columnsMasters.put("last_received", new TableInfo.Column("last_received", "INTEGER", false, 0, null, 1));
        _columnsMasters.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, 1));
        _columnsMasters.put("single", new TableInfo.Column("single", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasters = new HashSet<TableInfo.Index>(1);
        // unique true matches CREATE UNIQUE INDEX; SQLite still lets several masters rows have a
        // NULL phone_num, but no two can share the same non-null value.
        _indicesMasters.add(new TableInfo.Index("index_masters_phone_num", true, Arrays.asList("phone_num")));
        final TableInfo _infoMasters = new TableInfo("masters", _columnsMasters, _foreignKeysMasters, _indicesMasters);
        final TableInfo _existingMasters = TableInfo.read(_db, "masters");
        if (!_infoMasters.equals(_existingMasters)) {
            return new RoomOpenHelper.ValidationResult(false, "masters(com.quarevan.whatshelper.database.entities.ChatUsers).\n"
                    + " Expected:\n" + _infoMasters + "\n"
                    + " Found:\n" + _existingMasters);
        }
        final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(7);
        _columnsChats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChats.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsChats.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, 1));
        _columnsChats.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, 1));
        _columnsChats.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsChats.put("line_text", new TableInfo.Column("line_text", "TEXT", false, 0, null, 1));
        _columnsChats.put("file_location", new TableInfo.Column("file_location", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, delete action, update action, local columns and
        // referenced columns, so CASCADE is the delete rule from the chats CREATE TABLE.
        _foreignKeysChats.add(new TableInfo.ForeignKey("masters", "CASCADE", "NO ACTION", Arrays.asList("chat_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(2);
        _indicesChats.add(new TableInfo.Index("index_chats_chat_id", false, Arrays.asList("chat_id")));
        _indicesChats.add(new TableInfo.Index("index_chats_name", false, Arrays.asList("name")));
        final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final TableInfo _existingChats = TableInfo.read(_db, "chats");
        if (!_infoChats.equals(_existingChats)) {
            return new RoomOpenHelper.ValidationResult(false, "chats(com.quarevan.whatshelper.database.entities.ChatLines).\n"
                    + " Expected:\n" + _infoChats + "\n"
                    + " Found:\n" + _existingChats);
        }
        final HashMap<String, TableInfo.Column> _columnsStats = new HashMap<String, TableInfo.Column>(2);
        _columnsStats.put("item", new TableInfo.Column("item", "INTEGER", true, 1, null, 1));
        _columnsStats.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStats = new HashSet<TableInfo.Index>(1);
        // unique true matches the CREATE UNIQUE INDEX on stats.
        _indicesStats.add(new TableInfo.Index("index_stats_item", true, Arrays.asList("item")));
        final TableInfo _infoStats = new TableInfo("stats", _columnsStats, _foreignKeysStats, _indicesStats);
        final TableInfo _existingStats = TableInfo.read(_db, "stats");
        if (!_infoStats.equals(_existingStats)) {
            return new RoomOpenHelper.ValidationResult(false, "stats(com.quarevan.whatshelper.database.entities.Stats).\n"
                    + " Expected:\n" + _infoStats + "\n"
                    + " Found:\n" + _existingStats);
        }
        final HashMap<String, TableInfo.Column> _columnsSentChats = new HashMap<String, TableInfo.Column>(4);
        _columnsSentChats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSentChats.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsSentChats.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsSentChats.put("line_text", new TableInfo.Column("line_text", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSentChats = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions are NO ACTION, as in the sent_chats CREATE TABLE; changing that table's
        // delete rule means changing this value too.
        _foreignKeysSentChats.add(new TableInfo.ForeignKey("masters", "NO ACTION", "NO ACTION", Arrays.asList("chat_id"), Arrays.asList("user_id")));
        final HashSet<TableInfo.Index> _indicesSentChats = new HashSet<TableInfo.Index>(1);
        _indicesSentChats.add(new TableInfo.Index("index_sent_chats_chat_id", false, Arrays.asList("chat_id")));
        final TableInfo _infoSentChats = new TableInfo("sent_chats", _columnsSentChats, _foreignKeysSentChats, _indicesSentChats);
        final TableInfo _existingSentChats = TableInfo.read(_db, "sent_chats");
        if (!_infoSentChats.equals(_existingSentChats)) {
            return new RoomOpenHelper.ValidationResult(false, "sent_chats(com.quarevan.whatshelper.database.entities.SentChats).\n"
                    + " Expected:\n" + _infoSentChats + "\n"
                    + " Found:\n" + _existingSentChats);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
