/*
 * Wraps the app's default SharedPreferences to store flags, timestamps and several string lists.
 * Each list is kept as a count key plus one indexed key per entry. Save methods write through one
 * shared editor and commit synchronously. Get methods rebuild a list from its count and indexed
 * keys, and return an empty list when nothing was saved.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Preference {
    public final SharedPreferences prefs;
    /**
     * One editor serves every setter; commit() blocks until written and returns whether it
     * succeeded, and that result is not checked here.
     */
    public final SharedPreferences.Editor editor;

    public Preference(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public void saveAppList(ArrayList arrayList) {
        Log.d("Preference", "setAllUpdateApps A15 : " + 656812735);
        // Writing more entries than before overwrites keys, while writing fewer leaves old
        // higher-index keys behind, which the getters skip because they read only up to the saved
        // count. For example, saving [a, b, c] and then [a, c] leaves val_app2 = c stored, but the
        // count 2 limits reading to val_app0 and val_app1.
        for (int i = 0; i < arrayList.size(); i++) {
            // Entries are cast to String, so a list holding another type throws ClassCastException
            // before this method commits.
            editor.putString("val_app" + i, (String) arrayList.get(i));
        }
        editor.putInt("key_update_array_2", arrayList.size());
        editor.commit();
    }

    public ArrayList<String> getAppList() {
        ArrayList arrayList = new ArrayList();
        // A missing count reads as 0, giving an empty list.
        int count = prefs.getInt("key_update_array_2", 0);
        for (int i = 0; i < count; i++) {
            // A missing indexed key yields null in the list.
            arrayList.add(prefs.getString("val_app" + i, null));
        }
        return arrayList;
    }

    public boolean isAppsDataLoaded() {
        return prefs.getBoolean("KEY_APPS_DATA_LOADED", false);
    }

    public void setAppsDataLoaded(boolean loaded) {
        Log.d("Preference", "setAppsDataLoaded A15 : " + loaded);
        editor.putBoolean("KEY_APPS_DATA_LOADED", loaded);
        editor.commit();
    }

    /**
     * Uses the same count-plus-index scheme as saveAppList, under the val prefix and
     * key_update_array; the other list savers differ only in prefix and count key.
     */
    public void saveUpdateList(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putString("val" + i, (String) arrayList.get(i));
        }
        editor.putInt("key_update_array", arrayList.size());
        editor.commit();
    }

    public void saveVersionList(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putString("val_version" + i, (String) arrayList.get(i));
        }
        editor.putInt("key_update_ver_array", arrayList.size());
        editor.commit();
    }

    public void saveDownloadList(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putString("val_download" + i, (String) arrayList.get(i));
        }
        editor.putInt("key_down_app", arrayList.size());
        editor.commit();
    }

    public void saveVariesList(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putString("val_varies" + i, (String) arrayList.get(i));
        }
        editor.putInt("key_varies_array", arrayList.size());
        editor.commit();
    }

    public void saveSystemList(ArrayList arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            editor.putString("val_system" + i, (String) arrayList.get(i));
        }
        editor.putInt("key_system", arrayList.size());
        editor.commit();
    }

    public void setSelected(int i) {
        editor.putInt("key_selected", i);
        editor.commit();
    }

    public ArrayList<String> getUpdateList() {
        ArrayList arrayList = new ArrayList();
        int count = prefs.getInt("key_update_array", 0);
        for (int i = 0; i < count; i++) {
            arrayList.add(prefs.getString("val" + i, null));
        }
        return arrayList;
    }

    public ArrayList<String> getVariesList() {
        ArrayList arrayList = new ArrayList();
        int count = prefs.getInt("key_varies_array", 0);
        for (int i = 0; i < count; i++) {
            arrayList.add(prefs.getString("val_varies" + i, null));
        }
        return arrayList;
    }

    public ArrayList<String> getSystemList() {
        ArrayList arrayList = new ArrayList();
        int count = prefs.getInt("key_system", 0);
        for (int i = 0; i < count; i++) {
            arrayList.add(prefs.getString("val_system" + i, null));
        }
        return arrayList;
    }

    public ArrayList<String> getDownloadList() {
        ArrayList arrayList = new ArrayList();
        int count = prefs.getInt("key_down_app", 0);
        for (int i = 0; i < count; i++) {
            arrayList.add(prefs.getString("val_download" + i, null));
        }
        return arrayList;
    }

    public void setNotification(long value) {
        editor.putLong("notification", value);
        editor.commit();
    }

    public void setTimeKey(long timeStamp) {
        editor.putLong("time_key", timeStamp);
        editor.commit();
    }

    public int getNotifyPosition() {
        return prefs.getInt("notify_pos", 0);
    }

    public boolean isPrivacyPolicyDialogShown() {
        return prefs.getBoolean("PRIVACY_POLICY_DIALOG", false);
    }

    public void setPrivacyPolicyDialogShown(boolean shown) {
        editor.putBoolean("PRIVACY_POLICY_DIALOG", shown);
        editor.commit();
    }

    /**
     * Captures the ArrayList<String> type at runtime through Gson's TypeToken subclassing, for
     * places where a generic list type must be passed to Gson.
     */
    static class StringListType extends TypeToken<ArrayList<String>> {
    }
}
