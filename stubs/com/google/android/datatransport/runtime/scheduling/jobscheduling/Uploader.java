/* Stand-in for Google datatransport (nothing is sent), under the minified names the tree calls. */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public class Uploader {
    private final ClientHealthMetricsStore clientHealthMetricsStore;

    public Uploader(ClientHealthMetricsStore clientHealthMetricsStore) {
        this.clientHealthMetricsStore = clientHealthMetricsStore;
    }

    /** After the metrics went out with an upload: start counting afresh. */
    public static Object c(Uploader uploader) {
        uploader.clientHealthMetricsStore.resetClientMetrics();
        return null;
    }
}
