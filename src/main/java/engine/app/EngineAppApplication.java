/*
 * Application entry point that starts the app's services when the process starts. It looks up the
 * country through billing and initializes Firebase. It fetches and activates remote config, then
 * initializes the Audience Network and AppLovin SDKs with MAX mediation. Finally it installs one
 * activity callback that watches both activity and process lifecycles.
 */
package engine.app;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

import engine.app.fcm.GCMPreferences;
import engine.app.remote_config.FirebaseConfig;
import engine.app.rest.rest_utils.RestUtils;

public class EngineAppApplication extends MultiDexApplication {

    public static final int ZERO_CODE = 0;

    public EngineActivityCallback activityCallback;

    @Override
    public void onCreate() {
        super.onCreate();

        // Country lookup through billing, given a GCMPreferences built on the application context.
        RestUtils.getCountryThroughBilling(getApplicationContext(), new GCMPreferences(getApplicationContext()));

        //firebase.intialize
        FirebaseApp.initializeApp(this);

        //Firebase  remoteConfig Data fetch
        FirebaseConfig config = FirebaseConfig.getInstance();
        // The completion listener is empty, so fetched values are activated but nothing here
        // reacts when the fetch completes.
        config.getRemoteConfig().fetchAndActivate().addOnCompleteListener(task -> {
        });

        AudienceNetworkAds.initialize(this);

        AppLovinSdk.getInstance(this).initializeSdk();
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, configuration -> {
        } );

        // The null check lets the callback be created and registered only once per application
        // instance. The same object serves as activity lifecycle callbacks and as the process
        // lifecycle observer.
        if (activityCallback == null) {
            activityCallback = new EngineActivityCallback();
            registerActivityLifecycleCallbacks(activityCallback);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(activityCallback);
        }
    }

}
