package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Usage of every app over a range, most used first (DataManager.getApps). Run with
 * execute(dayOffset, rangeIndex): the range is SortEnum.getSortEnum(rangeIndex), and dayOffset
 * counts only for Days7 and Days30. The listener gets the list and the summed usage time.
 */
public class FetchAppUsageTask extends AsyncTask<Integer, Void, List<AppData>> {
    public interface OnDataFetched {
        void onDataFetched(List appData, long totalTime);
    }

    private final Context context;
    private final OnDataFetched listener;
    private long totalTime;

    public FetchAppUsageTask(Context context, OnDataFetched listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<AppData> doInBackground(Integer... params) {
        long[] range = AppUtils.getTimeRange(SortEnum.getSortEnum(params[1]), params[0]);
        List<AppData> apps = DataManager.getInstance().getApps(context, range[0], range[1]);
        for (AppData app : apps) totalTime += app.total;
        return apps;
    }

    @Override
    protected void onPostExecute(List<AppData> apps) {
        listener.onDataFetched(apps, totalTime);
    }
}
