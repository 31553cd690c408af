/*
 * Gives the app one shared Room database named notifications_database, built on first request with
 * WAL journaling, the 1-to-2 migration, a destructive fallback for other version gaps and
 * StatsSeedCallback. Its four DAOs are abstract getters that NotificationsDatabase_Impl
 * implements.
 */
package com.quarevan.whatshelper.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.quarevan.whatshelper.database.dao.SentChatImporter;
import com.quarevan.whatshelper.database.dao.ChatImporter;
import com.quarevan.whatshelper.database.dao.MediaImporter;
import com.quarevan.whatshelper.database.dao.MasterImporter;

public abstract class NotificationsDatabase extends RoomDatabase {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationsDatabase instance;

    private static final Migration MIGRATION_1_2 = new MigrationOneToTwo(1, 2);

    public abstract ChatImporter getChatDao();
    public abstract MasterImporter getMasterDao();
    public abstract MediaImporter getMediaDao();
    public abstract SentChatImporter getSentChatDao();

    public static NotificationsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationsDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding a shorter-lived
                    // Context; Room finds NotificationsDatabase_Impl from this class by its _Impl
                    // name suffix.
                    instance = Room.databaseBuilder(context.getApplicationContext(), NotificationsDatabase.class, "notifications_database")
                            .addCallback(createCallback())
                            .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)
                            .fallbackToDestructiveMigration()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return instance;
    }

    private static Callback createCallback() {
        return new StatsSeedCallback();
    }

}
