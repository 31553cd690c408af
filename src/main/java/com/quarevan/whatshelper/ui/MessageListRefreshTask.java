/*
 * Clears the waiting flag on MessageListActivity's view model when run, wherever it is posted.
 */
package com.quarevan.whatshelper.ui;

class MessageListRefreshTask implements Runnable {

    final MessageListActivity activity;

    MessageListRefreshTask(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewModel.setWaiting(false);
    }
}
