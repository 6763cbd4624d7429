/*
 * A do-nothing OnCacheFullAdLoaded for callers that need a listener but ignore both outcomes.
 */
package com.application.tutorial.activity

import engine.app.listener.OnCacheFullAdLoaded

class EmptyCacheFullAdLoadedListener : OnCacheFullAdLoaded {
    override fun onFullAdsCacheLoaded() {}
    override fun onFullAdsCacheFailed() {}
}
