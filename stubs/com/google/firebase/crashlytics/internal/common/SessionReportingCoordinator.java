/* Stand-in for Firebase Crashlytics internals, under the minified names the tree calls. */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

/** Sends crash reports; the tree calls only the completion step. */
public class SessionReportingCoordinator {
    /** A report send finished: true when it went through. */
    public static boolean b(SessionReportingCoordinator coordinator, Task task) {
        return task.isSuccessful();
    }
}
