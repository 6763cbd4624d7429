/* Stand-in for Google datatransport (nothing is sent), under the minified names the tree calls. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public interface WorkScheduler {
    void schedule(Object transportContext, int attemptNumber);
}
