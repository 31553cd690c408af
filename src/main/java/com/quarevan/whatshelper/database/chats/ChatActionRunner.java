/*
 * Runs chat-list work on AsyncTask threads and hands the results to a ChatListListener on the main
 * thread. Each method builds an ActionTask with an action code from 1 to 6 and one string
 * argument, and passes its numbers as execute() varargs. doInBackground picks the query or file
 * listing by that code, and onPostExecute routes any non-null result to the matching listener
 * method. Tasks share this runner's WeakReference, so detach() also reaches tasks that are already
 * queued.
 */
package com.quarevan.whatshelper.database.chats;

import android.content.Context;
import android.os.AsyncTask;

import app.adapter.StoragePaths;
import com.quarevan.whatshelper.database.providers.DatabaseQueries;
import com.quarevan.whatshelper.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

class ChatActionRunner {
    private final WeakReference<Context> contextRef;
    private ChatListViewModel.ChatListListener callback;

    ChatActionRunner(Context context, ChatListViewModel.ChatListListener callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * Each task copies the callback when it is built, so nulling it here only affects tasks
     * started later. A running action-2 task still calls back. Context-bound tasks that have not
     * yet read the context find none, end with null, and report nothing.
     */
    void detach() {
        callback = null;
        contextRef.clear();
    }

    /**
     * The varargs order here is chat ID then position, the reverse of the update methods; action 6
     * reads ints[0] as the chat ID and ints[1] as the position to report.
     */
    void deleteChatFiles(int chatId, int position, String mediaPath) {
        new ActionTask(contextRef, callback, mediaPath, 6)
                .execute(chatId, position);
    }

    void updateBlockedState(int position, int chatId, boolean currentState) {
        // The stored value is the inverse of currentState, so true sends 0 and false sends 1. The
        // varargs order is position, chat ID, new value.
        new ActionTask(contextRef, callback, null, 4)
                .execute(position, chatId, currentState? 0 : 1);
    }

    void loadChats(String condition) {
        new ActionTask(contextRef, callback, condition, 1).execute();
    }

    void loadLatestMedia() {
        new ActionTask(contextRef, callback, null, 3).execute();
    }

    void updatePrivateState(int position, int chatId, boolean currentState) {
        new ActionTask(contextRef, callback, null, 5)
                .execute(position, chatId, currentState? 0 : 1);
    }

    void loadDefaultLists() {
        // Action 2 needs no context, so a null reference is passed. The two directories are listed
        // by separate tasks, and each reports through its own onNamesLoaded call when its list is
        // not null.
        new ActionTask(null, callback, StoragePaths.statusesDir, 2).execute();
        new ActionTask(null, callback, StoragePaths.statusDir, 2).execute();
    }

    private static class ActionTask extends AsyncTask<Integer, Void, Object> {
        private final WeakReference<Context> contextRef;
        private final String argument;
        private final int actionType;
        private final ChatListViewModel.ChatListListener callback;

        ActionTask(WeakReference<Context> contextRef, ChatListViewModel.ChatListListener callback, String argument, int action) {
            this.contextRef = contextRef;
            this.argument = argument;
            this.actionType = action;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Integer... ints) {
            DatabaseQueries queries = new DatabaseQueries();
            // Every action but 2 needs the context; after detach() they return null.
            Context context = contextRef == null ? null : contextRef.get();
            if (context == null && actionType != 2) return null;
            switch (actionType) {
                case 1: return queries.getChats(context, argument); //get list of messages
                case 2: List<String> names = FileUtils.listFiles(argument);
                    // Only the statusDir listing is reversed; the null check keeps reverse() off a
                    // missing list.
                    if (StoragePaths.statusDir.equals(argument) && names != null && names.size() > 0) {
                        Collections.reverse(names);
                    }
                    return names;
                case 3: return queries.getLatestMediaPerType(contextRef.get());
                // Returns the list position when a row was updated, or -1 when none was; -1 is
                // still delivered because it is not null.
                case 4: return queries.updateUserField(contextRef.get(), "blocked",
                        ints[2], ints[1]) > 0 ? ints[0] : -1;
                case 5: return queries.updateUserField(contextRef.get(), "private",
                        ints[2], ints[1]) > 0 ? ints[0] : -1;
                case 6: //receive list of integers. First is the chat ID, the second the list position.
                    // See if any of the files have to be deleted, remove DB entries.
                    final List<String> deletedPaths = queries.deleteChatMedia(contextRef.get(), ints[0]);
                    final String mediaPath = argument + "/";
                    //remove the image files from disk. It doesn't matter if the actual deletion fails.
                    for (int a = 0; a < deletedPaths.size()-1; a++) {
                        FileUtils.deleteFile(mediaPath + deletedPaths.get(a));
                    }
                    // The last entry of the returned list is a status flag, not a file name, which
                    // is why the loop stops one short. For example, [a.jpg, b.jpg, "1"] deletes
                    // two files and returns ints[1]; any other last entry returns -1.
                    return "1".equals(deletedPaths.get(deletedPaths.size()-1)) ? ints[1] : -1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (callback == null || result == null) return;
            switch (actionType) {
                case 1: {
                    callback.onListLoaded((List) result);
                    break;
                }
                case 2: {
                    callback.onNamesLoaded((List<String>) result,
                            StoragePaths.statusDir.equals(argument));
                    break;
                }
                case 3: {
                    callback.onDeletedLoaded((List) result);
                    break;
                }
                case 4: {
                    callback.onItemUpdated((int) result);
                    break;
                }
                // Actions 5 and 6 both report through onItemRemoved with the position or -1.
                case 5: case 6: {
                    callback.onItemRemoved((int) result);
                    break;
                }
            }
        }
    }
}
