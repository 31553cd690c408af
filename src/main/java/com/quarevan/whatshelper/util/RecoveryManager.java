/*
 * Routes recovered messages, contacts, participants, sent chats and file-name updates into the
 * database, with each write running in an AsyncTask's background method. The public save methods
 * wrap their input in a new task object, because an AsyncTask instance can be executed only once.
 * Message, contact and participant tasks get this manager as their listener. Their onPostExecute
 * calls onTaskFinished, which clears taskRunning and starts the next queued task. Progress from
 * those tasks reaches onRecovered and onResultReady on the main thread.
 */
package com.quarevan.whatshelper.util;

import android.app.Application;
import android.os.AsyncTask;

import com.quarevan.whatshelper.database.NotificationsDatabase;
import com.quarevan.whatshelper.database.dao.SentChatImporter;
import com.quarevan.whatshelper.database.dao.ChatImporter;
import com.quarevan.whatshelper.database.dao.MasterImporter;
import com.quarevan.whatshelper.database.models.Contact;
import com.quarevan.whatshelper.database.models.ChatMessage;
import com.quarevan.whatshelper.database.models.SentChat;

import app.data.adapter.model.ChatParticipant;
import app.data.adapter.model.ChatResult;
import app.data.adapter.model.ContactEntry;
import app.data.adapter.model.ParticipantEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Writes recovered data through the database DAOs. Message, participant and contact tasks run one
 * at a time through pendingTasks. Sent chats and file updates skip the queue, so they can run
 * alongside a queued task.
 */
public class RecoveryManager implements RecoveryListener {

    /**
     * The three DAOs come from one database object in the constructor and are handed to every task
     * built here.
     */
    private final SentChatImporter sentChatDao;
    private final MasterImporter masterDao;
    private final ChatImporter chatDao;
    /**
     * Holds tasks that arrive while another is running; poll takes the oldest first, so queued
     * tasks run in arrival order.
     */
    private final Queue<Object> pendingTasks;

    /**
     * Set by runTask after starting a task and cleared by onTaskFinished; enqueue reads it to
     * decide whether to queue or start at once.
     */
    private boolean taskRunning = false;

    public RecoveryManager(Application application) {
        NotificationsDatabase database = NotificationsDatabase.getInstance(application);
        masterDao = database.getMasterDao();
        chatDao = database.getChatDao();
        sentChatDao = database.getSentChatDao();
        pendingTasks = new LinkedList<>();
    }

    /**
     * Starts a new task on every call instead of queueing, so two sent chats can be written at the
     * same time as each other and as a queued task.
     */
    public void saveSentChat(final long timestamp, int chatId, String lineText) {
        final SentChat sentChat = new SentChat(timestamp, chatId, lineText);
        new SentChatSaveTask(sentChatDao).execute(sentChat);
    }

    public void updateFileLocation(String name, String fileName) {
        // The name goes first and the file name second; MessageUpdateTask reads them in that
        // order.
        new MessageUpdateTask(chatDao, new String[]{name, fileName}).execute();
    }

    /**
     * The array holds jid first and friendlyName second, the reverse of the parameter order;
     * MessageSaveTask reads args[0] as the jid and args[1] as the name.
     */
    public void saveMessage(String friendlyName, String jid, ChatMessage msg, boolean isCurrentUser) {
        enqueue(new MessageSaveTask(chatDao, masterDao, this, msg, new String[]{jid, friendlyName}, isCurrentUser));
    }

    /**
     * The task removes entries from this same list as it reads it, so the caller's list is empty
     * once the task has run.
     */
    public void saveContacts(List<ContactEntry> contacts) {
        enqueue(new ContactMapTask(chatDao, contacts, this));
    }

    /**
     * As with contacts, the task empties the given list while grouping it.
     */
    public void saveParticipants(List<ParticipantEntry> participants) {
        enqueue(new ParticipantSaveTask(chatDao, participants, this));
    }

    // Tasks run one at a time; the rest wait until onTaskFinished is called.
    private void enqueue(Object task) {
        if (taskRunning) {
            pendingTasks.add(task);
        } else {
            runTask(task);
        }
    }

    /**
     * The queue holds plain Objects, so the type is checked here to call execute on the right
     * AsyncTask subclass; execute returns at once and the work continues in the background.
     */
    private void runTask(Object task) {
        if (task instanceof MessageSaveTask) {
            ((MessageSaveTask) task).execute();
        } else if (task instanceof ParticipantSaveTask) {
            ((ParticipantSaveTask) task).execute();
        } else if (task instanceof ContactMapTask) {
            ((ContactMapTask) task).execute();
        } else {
            taskRunning = false;
        }

        taskRunning = true;
    }

    @Override
    public void onResultReady(ChatResult result, boolean acted) {

    }

    @Override
    public void onRecovered(int type, String name) {

    }

    @Override
    public void onTaskFinished() {
        // Cleared first so the state is correct when nothing is queued; runTask sets it again if a
        // queued task starts.
        taskRunning = false;
        if (!pendingTasks.isEmpty()) {
            // Only one waiting task is started per finished task, which keeps at most one queued
            // task running.
            runTask(pendingTasks.poll());
        }
    }

    private static class SentChatSaveTask extends AsyncTask<SentChat, Void, Void> {
        private final SentChatImporter dao;

        SentChatSaveTask(SentChatImporter dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(SentChat... sentChats) {
            // Only the first SentChat is inserted; saveSentChat always passes exactly one.
            dao.insert(sentChats[0]);
            return null;
        }
    }

    /**
     * Writes one message: it first updates the chat's master record and only then stores the
     * message itself.
     */
    private static class MessageSaveTask extends AsyncTask<Void, Integer, Void> {
        private final ChatImporter dao;
        private final String[] args;
        private final ChatMessage message;
        private final MasterImporter masterDao;
        /**
         * Passed into the Contact built for a new master record, from the isCurrentUser flag given
         * to saveMessage.
         */
        private final boolean outgoing;
        private final RecoveryListener listener;

        MessageSaveTask(ChatImporter dao, MasterImporter masterDao, RecoveryListener listener, ChatMessage message, String[] args, boolean outgoing) {
            this.dao = dao;
            this.masterDao = masterDao;
            this.listener = listener;
            this.message = message;
            this.args = args;
            this.outgoing = outgoing;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Builds "sender: text", or just the text when there is no sender, then cuts it to 70
            // chars. For example, a 65-char sender plus ": " plus a 10-char text makes 77 chars,
            // kept as the first 70.
            String summary = message.getSender() != null ? message.getSender() + ": " + message.getLineText() : message.getLineText();
            if (summary.length() > 70) {
                summary = summary.substring(0, 70);
            }

            // Type 0 goes through saveMaster; any other type is used as the key for upsertMaster.
            // From saveMaster, 0 stops the task and a positive result becomes the type and is
            // reported. A negative result stops the task when there is no file, otherwise its
            // absolute value is used, e.g. -7 gives type 7.
            if (message.getType() == 0) {
                // The Contact takes the name (args[1]) before the jid (args[0]), with the message
                // time, the summary and the outgoing flag.
                int result = masterDao.saveMaster(new Contact(args[1], args[0], message.getTimestamp(), summary, outgoing));
                if (result == 0) {
                    return null;
                } else if (result > 0) {
                    // The message is stored with the type that saveMaster returned, so it is
                    // linked to that record when it is saved below.
                    message.setType(result);
                    // publishProgress sends the type to onProgressUpdate on the main thread, where
                    // it is reported together with the name.
                    publishProgress(result);
                } else if (result < 0 && message.getFileLocation() == null) {
                    return null;
                } else {
                    message.setType(-result);
                    publishProgress(-result);
                }
            } else {
                // A negative result always stops the task. Zero stops it only when the message has
                // no file.
                int result = masterDao.upsertMaster(message.getType(), args[0], summary, message.getTimestamp());
                // For example, a result of 3 with no file location goes on to insertChat, while a
                // result of 0 with a file location goes on to saveChat.
                if (result < 0) {
                    return null;
                } else if (result == 0 && message.getFileLocation() == null) {
                    return null;
                }
            }

            // Messages with a file go to saveChat, the rest to insertChat.
            if (message.getFileLocation() != null) {
                dao.saveChat(message);
            } else {
                dao.insertChat(message);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute also runs after the early returns in doInBackground, so the queue
            // moves on whether or not the message was stored.
            if (listener != null)  listener.onTaskFinished();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each publishProgress call sends one value, so only values[0] is read.
            if (listener != null) listener.onRecovered(values[0], args[1]);
        }
    }

    private static class MessageUpdateTask extends AsyncTask<Void, Void, Void> {
        private final ChatImporter dao;
        private final String[] args;

        MessageUpdateTask(ChatImporter dao, String[] args) {
            this.dao = dao;
            this.args = args;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // args[0] is the name and args[1] the file name, as packed by updateFileLocation.
            dao.updateFileLocationByName(args[0], args[1]);
            return null;
        }
    }

    /**
     * Merges participant entries by jid, imports the merged list, then reports each result without
     * the acted flag.
     */
    private static class ParticipantSaveTask extends AsyncTask<Void, ChatResult, Void> {
        private final List<ParticipantEntry> participants;
        private final ChatImporter dao;
        private final RecoveryListener listener;

        ParticipantSaveTask(ChatImporter dao, List<ParticipantEntry> participants, RecoveryListener listener) {
            this.dao = dao;
            this.participants = participants;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            boolean contains;

            List<ChatParticipant> array = new ArrayList<>();
            // Consumes the list from the front. The first entry for a jid creates a
            // ChatParticipant, and a later entry with the same jid overwrites its active flag. For
            // example, (A,true),(B,true),(A,false) yields A inactive and B active.
            while (participants.size() > 0) {
                contains = false;
                String jid = participants.get(0).getJid();
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i).getJid().equals(jid)) {
                        array.get(i).setActive(Boolean.valueOf(participants.get(0).isActive()));
                        participants.remove(0);
                        contains = true;
                    }
                }

                if (!contains) {
                    array.add(new ChatParticipant(jid, participants.get(0).isActive()));
                    participants.remove(0);
                }
            }

            // Runs once with the whole merged list; each returned result is then published on its
            // own.
            List<ChatResult> results = dao.importChatList(array);

            for (int i = 0; i < results.size(); i++) {
                publishProgress(results.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (listener != null) listener.onTaskFinished();
        }

        @Override
        protected void onProgressUpdate(ChatResult... values) {
            // Reports with acted false; ContactMapTask reports the same way with true.
            if (listener != null) listener.onResultReady(values[0], false);
        }

    }

    /**
     * Groups contact entries by chat id and then by jid, imports the groups, and reports each
     * result with acted true.
     */
    private static class ContactMapTask extends AsyncTask<Void, ChatResult, Void> {

        private final List<ContactEntry> contacts;
        private final ChatImporter dao;
        private final RecoveryListener listener;

        ContactMapTask(ChatImporter dao, List<ContactEntry> contacts, RecoveryListener listener) {
            this.dao = dao;
            this.contacts = contacts;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            boolean participantAdded;
            String chatId;
            String jid;
            // Groups the entries by chat id.
            HashMap<String, List<ChatParticipant>> array = new HashMap<>();
            while (contacts.size() > 0) {
                chatId = contacts.get(0).getChatId();
                jid = contacts.get(0).getJid();
                // For example, (c1,A),(c1,B),(c2,A) gives c1 mapped to [A, B] and c2 to [A]. The
                // same jid stays separate in each chat.
                if (array.containsKey(chatId)) {
                    participantAdded = false;
                    List<ChatParticipant> tempParticipants = array.get(chatId);
                    if (tempParticipants != null) {
                        for (int i = 0; i < tempParticipants.size(); i++) {
                            if (tempParticipants.get(i).getJid().equals(jid)) {
                                // A repeated jid within one chat keeps its first position but
                                // takes the later entry's active flag.
                                tempParticipants.get(i).setActive(Boolean.valueOf(contacts.get(0).isActive()));
                                contacts.remove(0);
                                participantAdded = true;
                            }
                        }
                        if (!participantAdded) {
                            tempParticipants.add(new ChatParticipant(jid, contacts.get(0).isActive()));
                            contacts.remove(0);
                        }
                    }
                } else {
                    // The first entry seen for a chat id starts that chat's participant list.
                    List<ChatParticipant> tempParticipants = new LinkedList<>();
                    tempParticipants.add(new ChatParticipant(jid, contacts.get(0).isActive()));
                    array.put(chatId, tempParticipants);
                    contacts.remove(0);
                }
            }
            // The whole chat-to-participants map goes to the DAO in one call.
            List<ChatResult> results = dao.importChats(array);
            for (int i = 0; i < results.size(); i++) {
                publishProgress(results.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (listener != null) listener.onTaskFinished();
        }

        @Override
        protected void onProgressUpdate(ChatResult... values) {
            if (listener != null) listener.onResultReady(values[0], true);
        }
    }
}
