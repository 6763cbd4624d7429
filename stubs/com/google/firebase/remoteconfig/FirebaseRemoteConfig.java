/* Stand-in for Firebase Remote Config: nothing is fetched; the defaults given are the active values. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.Collections;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static FirebaseRemoteConfig instance;
    private ConfigContainer defaults = new ConfigContainer(Collections.emptyMap());

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Nothing is fetched, so the fetch interval changes nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, ?> defaults) {
        this.defaults = new ConfigContainer(defaults);
        return Tasks.forResult(null);
    }

    /** No server here: the fetch brings nothing new, so nothing changes (result false). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        String value = defaults.getConfigs().get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /**
     * The activation step once both config reads are done: true only when the fetched configs
     * came back and differ from those activated (the second task's result).
     */
    public static Task<Boolean> d(Task fetched, Task activated) {
        boolean changed = fetched != null && fetched.isSuccessful() && fetched.getResult() != null
                && !(activated.isSuccessful() && fetched.getResult().equals(activated.getResult()));
        return Tasks.forResult(changed);
    }
}
