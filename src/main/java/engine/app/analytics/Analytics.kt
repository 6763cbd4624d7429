/*
 * Lets callers holding a context, activity or fragment log an event name through one logger, which
 * adds the caller's class name when there is a context.
 */
package engine.app.analytics

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/* The engine's analytics calls; each one logs the event through AppAnalyticsKt.logEvent. */

fun AppAnalytics(context: Context?, event: String) = AppAnalyticsKt.logEvent(context, event)

fun logAnalyticsEvent(context: Context?, event: String) = AppAnalyticsKt.logEvent(context, event)

fun logEvent(context: Context?, event: String) = AppAnalyticsKt.logEvent(context, event)

/**
 * A detached fragment has a null context, so only the bare event name is logged.
 */
fun logFragmentEvent(fragment: Fragment, event: String) = AppAnalyticsKt.logEvent(fragment.context, event)

fun sendAnalyticEvents(activity: Activity?, event: String) = AppAnalyticsKt.logEvent(activity, event)
