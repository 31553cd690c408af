/*
 * Passes progress and results from the cache size task to the activity's statsViewModel. Progress
 * sets the title to the formatted size, and the final result array is unpacked by fixed index.
 */
package com.quarevan.whatshelper.ui;

class StatisticsCallbacks implements StatisticsActivity.CacheSizeTask.CacheSizeListener {
    final StatisticsActivity statisticsActivity;

    StatisticsCallbacks(StatisticsActivity activity) {
        statisticsActivity = activity;
    }

    @Override
    public void onProgress(long currentSize) {
        statisticsActivity.statsViewModel.setTitle(StatisticsActivity.formatSize(currentSize));
    }

    @Override
    public void onResult(Integer[] result) {
        // Index order: 3 is the text color, 2 the accent color, 1 the unread count and 0 the
        // position. The array needs at least four entries.
        statisticsActivity.statsViewModel.setTextColor(result[3]);
        statisticsActivity.statsViewModel.setAccentColor(result[2]);
        statisticsActivity.statsViewModel.setUnreadCount(result[1]);
        statisticsActivity.statsViewModel.setPosition(result[0]);
    }
}
