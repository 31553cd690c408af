/*
 * Moves a version 1 file to version 2 by copying master_users rows into the new masters table and
 * chat_lines rows into chats, dropping both old tables, and adding an empty sent_chats table. The
 * result must pass onValidateSchema in DatabaseCallback.
 */
package com.quarevan.whatshelper.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class MigrationOneToTwo extends Migration {
    MigrationOneToTwo(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Add new master table
        database.execSQL("CREATE TABLE `masters` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `jid` INTEGER NOT NULL, `received` INTEGER NOT NULL, `phone_num` TEXT, `name` TEXT, `test_msg` TEXT, `last_msg` TEXT, `blocked` INTEGER NOT NULL, `last_received` INTEGER, `private` INTEGER NOT NULL, `single` INTEGER NOT NULL)");
        // These are plain CREATE statements without IF NOT EXISTS, so the migration fails if
        // masters or this index already exists.
        database.execSQL("CREATE UNIQUE INDEX `index_masters_phone_num` ON `masters` (`phone_num`)");
        // jid starts as a copy of user_id, and single comes from phone_num: '123-456' contains a
        // dash and gives 0, '123456' gives 1, and a NULL phone_num makes LIKE yield NULL, so the
        // CASE falls through to 1.
        database.execSQL("INSERT INTO masters (user_id, jid, received, phone_num, name, test_msg, last_msg, blocked, last_received, private, single) SELECT user_id, user_id AS jid, received, phone_num, name, test_msg, last_msg, blocked, last_received, private, CASE WHEN `phone_num` LIKE '%-%' THEN 0 ELSE 1 END single FROM master_users");
        // create new chats table
        database.execSQL("CREATE TABLE `chats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `received` INTEGER NOT NULL, `deleted` INTEGER, `chat_id` INTEGER NOT NULL, `line_text` TEXT, `file_location` TEXT, FOREIGN KEY(`chat_id`) REFERENCES `masters`(`user_id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        database.execSQL("CREATE INDEX `index_chats_chat_id` ON `chats` (`chat_id`)");
        database.execSQL("CREATE INDEX `index_chats_name` ON `chats` (`name`)");
        // copy chat table
        database.execSQL("INSERT INTO chats SELECT * FROM chat_lines");
        database.execSQL("DROP TABLE chat_lines");
        database.execSQL("DROP TABLE master_users");
        // outgoing chats
        database.execSQL("CREATE TABLE `sent_chats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `line_text` TEXT, FOREIGN KEY(`chat_id`) REFERENCES `masters`(`user_id`) ON UPDATE NO ACTION ON DELETE NO ACTION)");
        database.execSQL("CREATE INDEX `index_sent_chats_chat_id` ON `sent_chats` (`chat_id`)");
    }
}
