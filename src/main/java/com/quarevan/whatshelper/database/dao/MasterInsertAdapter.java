/*
 * Binds a Contact's getters by position to an INSERT OR IGNORE into masters;
 * MasterDao.insertMaster runs it through Room.
 */
package com.quarevan.whatshelper.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quarevan.whatshelper.database.models.Contact;

class MasterInsertAdapter extends EntityInsertionAdapter<Contact> {
    final MasterDao owner;

    MasterInsertAdapter(MasterDao dao, RoomDatabase database) {
        super(database);
        owner = dao;
    }

    @Override
    public String createQuery() {
        // An id of 0 is bound as NULL through nullif. OR IGNORE skips a conflicting row instead of
        // throwing.
        return "INSERT OR IGNORE INTO `masters` (`user_id`,`jid`,`received`,`phone_num`,`name`,`test_msg`,`last_msg`,`blocked`,`last_received`,`private`,`single`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Values map by position: getUnreadCount fills user_id, getSequence jid, getLastMessage
        // test_msg, getStatus last_msg, getUserId blocked, getTestMessageId last_received and
        // getBlocked private.
        stmt.bindLong(1, value.getUnreadCount());
        stmt.bindLong(2, value.getSequence());
        stmt.bindLong(3, value.getLastReceived());
        if (value.getPhoneNum() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getPhoneNum());
        }
        if (value.getUserName() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getUserName());
        }
        if (value.getLastMessage() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getLastMessage());
        }
        if (value.getStatus() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getStatus());
        }
        stmt.bindLong(8, value.getUserId());
        // A null getTestMessageId stores NULL; saveMaster fills it before inserting.
        if (value.getTestMessageId() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindLong(9, value.getTestMessageId());
        }
        stmt.bindLong(10, value.getBlocked());
        stmt.bindLong(11, value.getSingle());
    }
}
