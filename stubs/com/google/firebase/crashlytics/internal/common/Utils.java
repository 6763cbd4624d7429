/* Stand-in for Firebase Crashlytics internals, under the minified names the tree calls. */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class Utils {
    /** The awaited task completed: release whoever waits on the latch. */
    public static Object a(CountDownLatch latch, Task task) {
        latch.countDown();
        return null;
    }
}
