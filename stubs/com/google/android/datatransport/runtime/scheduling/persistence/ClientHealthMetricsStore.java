/* Stand-in for Google datatransport (nothing is sent), under the minified names the tree calls. */
package com.google.android.datatransport.runtime.scheduling.persistence;

/** Counts of dropped events and storage use, reported with each upload. */
public interface ClientHealthMetricsStore {
    Object loadClientMetrics();

    void resetClientMetrics();
}
