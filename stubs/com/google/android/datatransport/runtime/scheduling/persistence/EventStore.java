/* Stand-in for Google datatransport (nothing is sent), under the minified names the tree calls. */
package com.google.android.datatransport.runtime.scheduling.persistence;

/** Stored events waiting to be sent. */
public interface EventStore {
    /** Drops events too old to send; returns how many. */
    int cleanUp();

    /** The transport contexts with events waiting. */
    Iterable<?> loadActiveContexts();
}
