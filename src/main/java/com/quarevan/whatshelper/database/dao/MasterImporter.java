/*
 * Decides whether a contact creates, refreshes or leaves a masters row, using abstract storage
 * steps that MasterDao implements. The sign of the returned value reports which outcome happened.
 */
package com.quarevan.whatshelper.database.dao;

import com.quarevan.whatshelper.database.models.Contact;

public abstract class MasterImporter {
    /**
     * Returns 0 when the phone number is blocked, and the insert result for a new contact (-1 if
     * the insert was ignored). For an existing user it returns the positive user id when a row
     * changed and the negated id when nothing changed: user 7 unchanged gives -7.
     */
    public int saveMaster(Contact contact) {
        if (isBlockedByPhone(contact.getPhoneNum()) == 1) {
            return 0;
        }

        int findUserIdByPhone = findUserIdByPhone(contact.getPhoneNum());
        if (findUserIdByPhone == 0) {
            // A new row's status is set from its last message, and its test message id from its
            // last received time, before insertion.
            contact.setStatus(contact.getLastMessage());
            contact.setTestMessageId(Long.valueOf(contact.getLastReceived()));
            return (int) insertMaster(contact);
        }

        // single is refreshed even when the later updates change nothing.
        updateMasterSingle(contact.getSingle(), findUserIdByPhone);

        // || short-circuits, so the received check runs only when the test-message update changed
        // no row.
        if (updateMasterIfTestMsgChanged(contact.getUserName(), contact.getLastMessage(), contact.getLastReceived(), findUserIdByPhone) != 0 ||
                updateMasterIfReceivedChanged(contact.getUserName(), contact.getLastMessage(), contact.getLastReceived(), findUserIdByPhone) != 0) {
            return findUserIdByPhone;
        }

        return -findUserIdByPhone;
    }

    /**
     * Returns -1 when blocked, 1 when either update changed the row, and 0 otherwise. An unknown
     * userId matches no row, so the result is 0 and nothing is inserted.
     */
    public int upsertMaster(int userId, String userName, String testMessage, long receivedTime) {
        if (isBlocked(userId) == 1) {
            return -1;
        }

        if (updateMasterIfTestMsgChanged(userName, testMessage, receivedTime, userId) != 0 ||
                updateMasterIfReceivedChanged(userName, testMessage, receivedTime, userId) != 0) {
            return 1;
        }

        return 0;
    }

    abstract int updateMasterIfTestMsgChanged(String name, String lastMessage, long lastReceived, int userId);

    abstract int updateMasterIfReceivedChanged(String name, String lastMessage, long lastReceived, int userId);

    abstract int findUserIdByPhone(String phoneNum);

    abstract long insertMaster(Contact contact);

    abstract int isBlockedByPhone(String phoneNum);

    abstract void updateMasterSingle(int single, int userId);

    abstract int isBlocked(int userId);

    public abstract int updateLastMessages();
}
