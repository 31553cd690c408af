package com.quarevan.whatshelper.ui;

class StatisticsCallbacks implements StatisticsActivity.CacheSizeTask.CacheSizeListener {
    final StatisticsActivity statisticsActivity;

    StatisticsCallbacks(StatisticsActivity activity) {
        statisticsActivity = activity;
    }

    @Override
    public void onProgress(long currentSize) {
        statisticsActivity.statsViewModel.setStorageSize(StatisticsActivity.formatSize(currentSize));
    }

    @Override
    public void onResult(Integer[] result) {
        statisticsActivity.statsViewModel.setDeletedCount(result[3]);
        statisticsActivity.statsViewModel.setMediaCount(result[2]);
        statisticsActivity.statsViewModel.setChatCount(result[1]);
        statisticsActivity.statsViewModel.setMessageCount(result[0]);
    }
}
