/* Stand-in for Firebase Remote Config: nothing is fetched; the defaults given are the active values. */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigFetchHandler {
    /** What a fetch brought back; the tree names only the type. */
    public static class FetchResponse {
    }

    /** The step after the fetched configs were stored: the fetch's answer, now complete. */
    @SuppressWarnings("unchecked")
    public static <T> Task<T> b(FetchResponse response, ConfigContainer stored) {
        return (Task<T>) Tasks.forResult(response);
    }
}
