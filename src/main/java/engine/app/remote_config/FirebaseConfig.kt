/*
 * Wraps the shared remote config instance and sets its fetch throttling and an in-app default when
 * getInstance builds the first wrapper.
 */
package engine.app.remote_config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.util.Collections

class FirebaseConfig {
    val remoteConfig: FirebaseRemoteConfig
    init {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        // 3600 × 6 = 21600 seconds, so fetches are limited to at most one per six hours.
        val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L * 6)
                .build()
        remoteConfig.setConfigSettingsAsync(settings)
        val map: MutableMap<String, String> = Collections.singletonMap<String, String>(
                "dashboard_view_type",
                "1")
        remoteConfig.setDefaultsAsync(map)
    }

    companion object {
        private var instance: FirebaseConfig? = null
        @JvmStatic
        fun getInstance(): FirebaseConfig {
            if (instance == null) {
                synchronized(FirebaseConfig::class.java) {
                    // This second check inside the lock stops two threads that both saw null from
                    // each building a wrapper.
                    if (instance == null) {
                        instance = FirebaseConfig()
                    }
                }
            }
            return instance!!
        }
    }
}
