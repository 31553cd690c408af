/*
 * Turns batches of chat participants into deletion marks on stored chat rows, and decides how an
 * incoming message is stored. Both import methods resolve a name to a master through
 * findMasterInfo and walk each participant's flags. For each true flag they mark the row at the
 * matching offset from the newest, count the success through incrementStats, and add the master's
 * ChatResult to the returned list. Both methods consume what they are given: they remove entries
 * and clear the collections the caller passed in.
 */
package com.quarevan.whatshelper.database.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.data.adapter.model.ChatParticipant;
import app.data.adapter.model.ChatResult;
import app.adapter.data.LastChatInfo;
import com.quarevan.whatshelper.database.models.ChatMessage;

public abstract class ChatImporter {
    /**
     * Map keys are chat names and are trimmed before lookup; senders are trimmed too and must
     * match the row's name column. Keys without a non-blocked master are skipped.
     */
    public List<ChatResult> importChats(HashMap<String, List<ChatParticipant>> hashMap) {
        int i;
        List<ChatResult> linkedList = new LinkedList<>();
        Iterator<String> it = hashMap.keySet().iterator();
        List<ChatParticipant> arrayList = new ArrayList<>();
        // One timestamp is shared by every mark made in this call.
        long currentTimeMillis = System.currentTimeMillis();
        while (it.hasNext()) {
            String key = it.next();
            arrayList = hashMap.get(key);
            String chatName = key.trim();
            ChatResult findMasterInfo = findMasterInfo(chatName);
            if (findMasterInfo == null) {
                continue;
            } else {
                int userId = findMasterInfo.getUserId();
                while (arrayList.size() > 0) {
                    String sender = arrayList.get(0).getSender().trim();
                    List<Boolean> receivedFlags = arrayList.get(0).getReceivedFlags();
                    arrayList.remove(0);
                    int size = receivedFlags.size();
                    for (i = 0; i < size; i++) {
                        // Flags map to offsets in reverse. For three flags, index 0 targets offset
                        // 2 (the oldest of the three newest rows) and index 2 targets offset 0
                        // (the newest).
                        if (receivedFlags.get(i) && markNamedChatDeleted(userId, sender, (size - 1) - i, currentTimeMillis) > 0) {
                            incrementStats();
                            // The same ChatResult object is added once per marked row, so the list
                            // can hold repeated references to it.
                            findMasterInfo.setChatName(chatName);
                            linkedList.add(findMasterInfo);
                        }
                    }
                }
            }
        }
        // After the loop, arrayList holds the last value fetched from the map. Clearing it empties
        // that list even when its key had no master and the list was never drained.
        hashMap.clear();
        arrayList.clear();
        return linkedList;
    }

    /**
     * Works like importChats, but the sender is not trimmed, doubles as the chat name, and marks
     * ignore the row's name column.
     */
    public List<ChatResult> importChatList(List<ChatParticipant> list) {
        int i;
        List<ChatResult> linkedList = new LinkedList<>();
        long currentTimeMillis = System.currentTimeMillis();
        // Each pass removes the head entry, so the loop ends once the list is empty.
        while (list.size() > 0) {
            String sender = list.get(0).getSender();
            ChatResult findMasterInfo = findMasterInfo(sender);
            if (findMasterInfo == null) {
                // senders without a matching master are dropped so the loop can advance
                list.remove(0);
                continue;
            } else {
                int userId = findMasterInfo.getUserId();
                List<Boolean> receivedFlags = list.get(0).getReceivedFlags();
                list.remove(0);
                int size = receivedFlags.size();
                for (i = 0; i < size; i++) {
                    // For a sender with flags [true, false], only index 0 is checked for marking,
                    // and it targets offset 1, the row just before the newest.
                    if (receivedFlags.get(i) && markChatDeletedByOffset(userId, (size - 1) - i, currentTimeMillis) > 0) {
                        incrementStats();
                        findMasterInfo.setChatName(sender);
                        linkedList.add(findMasterInfo);
                    }
                }
            }
        }
        list.clear();
        return linkedList;
    }

    /**
     * Looks up the newest row for message.getType(). On the update path the message's text, sender
     * and timestamp are not stored; only its file location is written onto that row.
     */
    public void saveChat(ChatMessage message) {
        LastChatInfo findLatestChatInfo = findLatestChatInfo(message.getType());
        // a photo line still lacking its file takes this message's file location instead of a new row
        if (findLatestChatInfo == null || !findLatestChatInfo.getLineText().startsWith("\ud83d\udcf7") || findLatestChatInfo.getFileLocation() != null) {
            insertChat(message);
        } else {
            updateFileLocationById(message.getFileLocation(), findLatestChatInfo.getId());
        }
    }

    /**
     * Implementations return the number of changed rows; callers treat any value above 0 as a
     * successful mark.
     */
    abstract int markChatDeletedByOffset(int type, int currentIndex, long timestamp);

    abstract int markNamedChatDeleted(int type, String name, int currentIndex, long timestamp);

    public abstract void insertChat(ChatMessage message);

    /**
     * Returns null when no master matches, which makes both import methods skip that name.
     */
    abstract ChatResult findMasterInfo(String chatName);

    abstract LastChatInfo findLatestChatInfo(long type);

    abstract void updateFileLocationById(String filePath, long id);

    public abstract void updateFileLocationByName(String name, String filePath);

    abstract void incrementStats();
}
