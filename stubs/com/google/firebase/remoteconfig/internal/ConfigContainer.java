/* Stand-in for Firebase Remote Config: nothing is fetched; the defaults given are the active values. */
package com.google.firebase.remoteconfig.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A set of config values, key to string. */
public class ConfigContainer {
    private final Map<String, String> configs;

    public ConfigContainer(Map<String, ?> values) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> e : values.entrySet()) map.put(e.getKey(), String.valueOf(e.getValue()));
        configs = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigContainer && configs.equals(((ConfigContainer) o).configs);
    }

    @Override
    public int hashCode() {
        return configs.hashCode();
    }
}
