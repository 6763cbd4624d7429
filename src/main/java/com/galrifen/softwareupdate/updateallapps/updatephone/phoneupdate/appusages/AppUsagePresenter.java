/*
 * Starts background tasks on AsyncTask's shared thread pool and handles their results in
 * callbacks. fetchAppTimeline forwards the fetched list straight to the view. fetchAppSpecificData
 * only counts how many returned entries belong to a given package versus others, storing the
 * tallies in the public counters. Each call builds a fresh task.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.util.List;

@RequiresApi
public class AppUsagePresenter implements AppUsageContract.Presenter {
    public final AppUsageContract.View view;
    public int otherCount;
    public int totalCount;

    public AppUsagePresenter(final AppUsageContract.View view) {
        this.view = view;
    }

    public void fetchAppTimeline(Activity context, String packageName, int mode) {
        FetchAppTimelineTask appTimelineTask = new FetchAppTimelineTask();
        // Only a weak reference to the activity goes to the task, so a pending task does not keep
        // the activity alive.
        appTimelineTask.activityRef = new WeakReference<>(context);
        appTimelineTask.callback = new FetchAppTimelineTask.OnTimeLineCallback() {
            public void onTimeLineFetched(List arrayList) {
                AppUsagePresenter.this.view.showAppUsages(arrayList);
            }
        };
        appTimelineTask.mode = mode;
        appTimelineTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{packageName});
    }

    public void fetchAppSpecificData(final Activity context, final String pkgName, final int duration) {
        // The counters are zeroed before the task starts, so they read 0 until its callback runs.
        otherCount = 0;
        totalCount = 0;
        new FetchAppUsageTask(context, new FetchAppUsageTask.OnDataFetched() {
            public void onDataFetched(List appData, long totalTime) {
                totalCount = appData.size();
                for (int i = 0; i < appData.size(); i++) {
                    System.out.println("Package bbbbb" + ((AppData) appData.get(i)).packageName);
                    // Example: five entries with one matching pkgName give totalCount 5 and
                    // otherCount 4. Every entry needs a non-null packageName, or the equals call
                    // throws.
                    if (((AppData) appData.get(i)).packageName.equals(pkgName)) {
                        System.out.println("Package bbbbb gfhs" + ((AppData) appData.get(i)).packageName);
                    } else {
                        otherCount++;
                    }
                }
                System.out.println("AppUsagePresenter.fetchAppSpecificData " + otherCount + " " + totalCount);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0, Integer.valueOf(duration)});
    }
}
