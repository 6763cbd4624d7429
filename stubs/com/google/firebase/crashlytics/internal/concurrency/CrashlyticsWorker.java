/* Stand-in for Firebase Crashlytics internals, under the minified names the tree calls. */
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/** Runs Crashlytics' work one step after another. */
public final class CrashlyticsWorker {
    /** The step before finished (however it ended): run the next. */
    public static Object e(Runnable runnable, Task previous) {
        runnable.run();
        return null;
    }

    /** The step before finished: go on with its result if it succeeded, else pass its failure on. */
    @SuppressWarnings("unchecked")
    public static Task f(SuccessContinuation continuation, Task previous) throws Exception {
        return previous.isSuccessful() ? continuation.then(previous.getResult()) : previous;
    }
}
