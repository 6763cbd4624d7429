/* Stand-in for MaterialPreferences (com.yarolegovich.mp). */
package com.yarolegovich.mp.io;

/** Where preferences keep their values. */
public interface StorageModule {
    void saveBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);
}
