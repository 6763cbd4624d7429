/*
 * Keeps four stored package-name lists in step with package changes. On each broadcast it loads
 * the update, varies, system and download lists from Preference and takes the package name from
 * the intent data. When the broadcast is a replacement or a removal, it drops the first matching
 * entry from each list and writes every list back. The lists live in SharedPreferences, so each
 * call reloads them and saves them in full; the fields only carry them within one onReceive.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference;

import java.util.ArrayList;

public class AppBroadcastReceiver extends BroadcastReceiver {
    /**
     * Raw lists of package-name strings, refilled from preferences at the start of every
     * onReceive.
     */
    public ArrayList updateList;
    public ArrayList variesList;
    public ArrayList systemList;
    public ArrayList downloadList;
    /**
     * Stays null when the intent has no data, which skips all list work below.
     */
    public String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Preference preference = new Preference(context);

        updateList = preference.getUpdateList();
        variesList = preference.getVariesList();
        systemList = preference.getSystemList();
        downloadList = preference.getDownloadList();


        if (intent.getDataString() != null) {
            // Package broadcasts carry a package: URI, so for data "package:com.example.app" the
            // part after the colon, "com.example.app", is the package name.
            packageName = intent.getDataString().split(":")[1];
        }

        if (packageName != null) {
            System.out.println("BootReceiver.onReceive " + packageName);
            Bundle extras = intent.getExtras();
            // Without extras nothing changes, even for a removal, because both branches sit inside
            // this check.
            if (extras != null) {
                // The replacing flag is tested first, so a removal that is part of a replacement
                // takes this branch; both branches clean the same four lists in the same way.
                if (extras.containsKey(Intent.EXTRA_REPLACING) && extras.getBoolean(Intent.EXTRA_REPLACING)) {
                    try {
                        // remove(Object) drops only the first equal entry and the loop breaks
                        // right after, so no index is skipped; a duplicate package name stays in
                        // the list. A null stored entry makes equals throw, and the catch then
                        // skips the cleanup of the remaining lists.
                        for (int i = 0; i < updateList.size(); i++) {
                            if (((String) updateList.get(i)).equals(packageName)) {
                                updateList.remove(packageName);
                                System.out.println("DownLoadAppDetails.onActivityResult 0");
                                break;
                            } else {
                                System.out.println("DownLoadAppDetails.onActivityResult 1");
                            }
                        }
                        // Saved even when nothing matched, which rewrites the unchanged list and
                        // its count.
                        preference.saveUpdateList(updateList);

                        for (int i = 0; i < variesList.size(); i++) {
                            if (((String) variesList.get(i)).equals(packageName)) {
                                variesList.remove(packageName);
                                System.out.println("DownLoadAppDetails.onActivityResult variesList 0");
                                break;
                            } else {
                                System.out.println("DownLoadAppDetails.onActivityResult variesList 1");
                            }
                        }
                        preference.saveVariesList(variesList);

                        for (int i = 0; i < systemList.size(); i++) {
                            if (((String) systemList.get(i)).equals(packageName)) {
                                systemList.remove(packageName);
                                break;
                            }
                        }
                        preference.saveSystemList(systemList);

                        for (int i = 0; i < downloadList.size(); i++) {
                            if (((String) downloadList.get(i)).equals(packageName)) {
                                downloadList.remove(packageName);
                                break;
                            }
                        }
                        preference.saveDownloadList(downloadList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action != null && action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    try {
                        for (int i = 0; i < updateList.size(); i++) {
                            if (((String) updateList.get(i)).equals(packageName)) {
                                updateList.remove(packageName);
                                System.out.println("DownLoadAppDetails.onActivityResult 0");
                                break;
                            } else {
                                System.out.println("DownLoadAppDetails.onActivityResult 1");
                            }
                        }
                        preference.saveUpdateList(updateList);

                        for (int i = 0; i < variesList.size(); i++) {
                            if (((String) variesList.get(i)).equals(packageName)) {
                                variesList.remove(packageName);
                                System.out.println("DownLoadAppDetails.onActivityResult variesList 0");
                                break;
                            } else {
                                System.out.println("DownLoadAppDetails.onActivityResult variesList 1");
                            }
                        }
                        preference.saveVariesList(variesList);

                        for (int i = 0; i < systemList.size(); i++) {
                            if (((String) systemList.get(i)).equals(packageName)) {
                                systemList.remove(packageName);
                                break;
                            }
                        }
                        preference.saveSystemList(systemList);

                        for (int i = 0; i < downloadList.size(); i++) {
                            if (((String) downloadList.get(i)).equals(packageName)) {
                                downloadList.remove(packageName);
                                break;
                            }
                        }
                        preference.saveDownloadList(downloadList);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
