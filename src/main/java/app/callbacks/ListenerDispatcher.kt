/*
 * Adapts one target object to many callback interfaces from the ads, tutorial, Firebase and
 * data-transport code, so a single class can be passed wherever any of them is needed. Each
 * override casts target to the type its branch expects and forwards the call, so the interface
 * being invoked and the value of kind together pick the branch. showSplashBanner, onAdsClosed,
 * onComplete, onFailure and then(configContainer) ignore kind. In apply, execute, handle and
 * then(task), any kind not listed falls to the else branch, and a target of the wrong type throws
 * ClassCastException when the call arrives.
 */
package app.callbacks

import android.util.Log
import androidx.arch.core.util.Function
import com.application.tutorial.activity.TransAdsLoading
import com.applovin.impl.ql
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.RequestForAdsCallback
import engine.app.adshandler.AHandler
import engine.app.gdpr.ConsentAppListener
import engine.app.listener.AppFullAdsCloseListner
import engine.app.listener.InAppReviewListener
import engine.app.remote_config.FirebaseConfig
import engine.util.LinearLayoutBannerAdsContainer
import java.util.concurrent.CountDownLatch

// Shared callback object; [kind] selects which handler a callback is routed to.
class ListenerDispatcher(val target: Any, val kind: Int) :
    AppFullAdsCloseListner, Function<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, Transformer<Any?, Any?>,
    ConsentAppListener, OnFailureListener, OnCompleteListener<Any?> {
    /**
     * Ignores kind, and target must be a SplashActivity; launch-cache handling starts with a new
     * RequestForAdsCallback before the banner is built.
     */
    override fun showSplashBanner() {
        (target as SplashActivity).run {

            AHandler.getInstance().handleLaunchCache(this, RequestForAdsCallback(this))

            val mainLayoutContainer =
                LinearLayoutBannerAdsContainer(this, this)
            mainLayoutContainer.addView(AHandler.getInstance().getBannerView(this, "SPLASH_ACTI_", this))
            // adLayout is emptied before the container is added, so repeated calls leave one
            // banner; when binding is null the safe calls skip both steps.
            this.binding?.adLayout?.removeAllViews()
            this.binding?.adLayout?.addView(mainLayoutContainer)
        }
    }

    /**
     * kind 1 casts target as a Function and p0 as ql; every other kind takes the EventGDTLogger
     * path with p0 as a SessionEvent.
     */
    override fun apply(p0: Any?): Any? {
        when (kind) {
            1 -> return com.applovin.impl.sdk.ad.b.M(target as Function<*, *>, p0 as ql)

            else -> return EventGDTLogger.a(target as EventGDTLogger, p0 as SessionEvent)
        }
    }

    /**
     * kinds 2, 3 and 4 cast target to EventStore, ClientHealthMetricsStore and Uploader; any other
     * kind, 1 and 9 included, casts it to WorkInitializer.
     */
    override fun execute(): Any? {
        when (kind) {
            2 -> return (target as EventStore).cleanUp()

            3 -> return (target as ClientHealthMetricsStore).loadClientMetrics()

            4 -> return Uploader.c(target as Uploader)

            else -> return WorkInitializer.a(target as WorkInitializer)
        }
    }

    /**
     * kind 9 passes the provider to the native-component proxy; any other kind treats target as a
     * CrashlyticsRemoteConfigListener.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            9 -> CrashlyticsNativeComponentDeferredProxy.b(
                target as CrashlyticsNativeComponentDeferredProxy, provider
            )

            else -> RemoteConfigDeferredProxy.a(
                target as CrashlyticsRemoteConfigListener, provider
            )
        }
    }

    /**
     * target must be a TransAdsLoading: its full ad is over. The debug log is written before
     * goToTutorial runs.
     */
    override fun onAdsClosed() {
        (target as TransAdsLoading).run {
            Log.d("TransAdsLoading tsttt", "onCreate A15 : ")

            goToTutorial()
        }
    }

    /**
     * Ignores kind; result is read only after isSuccessful, since reading it on a failed task
     * throws, and a false result skips the read of dashboard_view_type.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as FirebaseConfig).run {
            if (task.isSuccessful) {
                val updated = task.result as Boolean
                if (updated) {
                    remoteConfig.getString("dashboard_view_type")
                }
            }
        }
    }

    override fun onFailure(exception: Exception) {
        (target as InAppReviewListener).javaClass
    }

    /**
     * target must be a FetchResponse and configContainer a ConfigContainer, or the casts throw.
     */
    override fun then(configContainer: Any?): Task<Any?> {
        return ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, configContainer as ConfigContainer)
    }

    /**
     * kinds 11 to 14 each cast target to a nullable type, so a null target passes the cast; any
     * other kind treats target as a Task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            11 -> return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)

            12 -> return Utils.a(target as CountDownLatch?, task)

            13 -> return CrashlyticsWorker.e(target as Runnable?, task)

            14 -> return CrashlyticsWorker.f(target as SuccessContinuation<*, *>?, task)

            else -> return FirebaseRemoteConfig.d(target as Task<*>?, task)
        }
    }
}
