/* Stand-in for Google datatransport (nothing is sent), under the minified names the tree calls. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class WorkInitializer {
    private final EventStore store;
    private final WorkScheduler scheduler;

    public WorkInitializer(EventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    /** At start-up: schedule an upload for every context that has events waiting. */
    public static Object a(WorkInitializer initializer) {
        for (Object context : initializer.store.loadActiveContexts()) initializer.scheduler.schedule(context, 1);
        return null;
    }
}
