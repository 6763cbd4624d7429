package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads app usage from the UsageStatsManager event log: foreground sessions, and totals per app.
 * Without usage access the log reads empty.
 */
public class DataManager {
    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) instance = new DataManager();
        return instance;
    }

    /** The usage alarm is wanted while usage access is granted and the alert option is on. */
    public boolean isAppUsageEnabled(Context context) {
        return PermissionUtils.hasUsageStatsPermission(context)
                && new Preference(context).prefs.getBoolean("key_phone_use_checked", true);
    }

    /**
     * Foreground sessions in [start, end), in log order, each a pair {opened, closed} whose time is
     * the event time; only pkg's when pkg is not null. A session begun before start has no opened
     * entry (null), one still open at end no closed entry. count is the session's number among its
     * app's sessions in the range.
     */
    public List<List<AppData>> getSessions(Context context, String pkg, long start, long end) {
        List<List<AppData>> sessions = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager == null ? null : manager.queryEvents(start, end);
        if (events == null) return sessions;
        Map<String, AppData> open = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        while (events.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            events.getNextEvent(event);
            int type = event.getEventType();
            String name = event.getPackageName();
            boolean foreground = type == UsageEvents.Event.MOVE_TO_FOREGROUND;
            if ((pkg != null && !pkg.equals(name)) || (!foreground && type != UsageEvents.Event.MOVE_TO_BACKGROUND)) {
                continue;
            }
            AppData data = new AppData();
            data.packageName = name;
            data.time = event.getTimeStamp();
            data.type = type;
            AppData opened = open.remove(name);
            if (foreground) {
                // A second foreground event within a session (another activity) continues it
                if (opened == null) {
                    data.count = next(counts, name);
                    opened = data;
                }
                open.put(name, opened);
            } else {
                data.count = opened != null ? opened.count : next(counts, name);
                sessions.add(Arrays.asList(opened, data));
            }
        }
        for (AppData opened : open.values()) sessions.add(Arrays.asList(opened, null));
        return sessions;
    }

    private static int next(Map<String, Integer> counts, String name) {
        Integer n = counts.get(name);
        counts.put(name, n == null ? 1 : n + 1);
        return n == null ? 1 : n + 1;
    }

    /**
     * Usage per app in [start, end), most used first: total is the foreground time (a session cut by
     * the range counts from start or up to end), count the opens, time the last event. A package
     * that is no longer installed is named by its package name.
     */
    public List<AppData> getApps(Context context, long start, long end) {
        Map<String, AppData> apps = new HashMap<>();
        for (List<AppData> session : getSessions(context, null, start, end)) {
            AppData opened = session.get(0), closed = session.get(1);
            AppData last = closed != null ? closed : opened;
            AppData app = apps.get(last.packageName);
            if (app == null) {
                app = new AppData();
                app.packageName = last.packageName;
                String label = UpdateUtils.getAppLabel(context, app.packageName);
                app.name = label.isEmpty() ? app.packageName : label;
                apps.put(app.packageName, app);
            }
            app.total += (closed != null ? closed.time : end) - (opened != null ? opened.time : start);
            if (opened != null) app.count++;
            app.time = Math.max(app.time, last.time);
        }
        List<AppData> list = new ArrayList<>(apps.values());
        Collections.sort(list, (a, b) -> Long.compare(b.total, a.total));
        return list;
    }
}
