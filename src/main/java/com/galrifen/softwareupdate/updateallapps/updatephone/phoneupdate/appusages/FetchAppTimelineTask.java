package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One app's foreground sessions over the range SortEnum.getSortEnum(mode), as
 * DataManager.getSessions gives them. The package is the only execute argument; nothing is reported
 * once the activity is gone.
 */
public class FetchAppTimelineTask extends AsyncTask<String, Void, List> {
    public interface OnTimeLineCallback {
        void onTimeLineFetched(List arrayList);
    }

    public WeakReference<Activity> activityRef;
    public OnTimeLineCallback callback;
    public int mode;

    @Override
    protected List doInBackground(String... packageNames) {
        Activity activity = activityRef.get();
        if (activity == null) return null;
        long[] range = AppUtils.getTimeRange(SortEnum.getSortEnum(mode));
        return DataManager.getInstance().getSessions(activity, packageNames[0], range[0], range[1]);
    }

    @Override
    protected void onPostExecute(List list) {
        Activity activity = activityRef.get();
        if (list != null && activity != null && !activity.isFinishing()) callback.onTimeLineFetched(list);
    }
}
