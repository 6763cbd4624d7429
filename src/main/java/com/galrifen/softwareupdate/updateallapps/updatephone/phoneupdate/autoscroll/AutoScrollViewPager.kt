package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that turns to the next page every few seconds while attached. With cycle off it stops
 * at the last page instead of going back to the first; with stopScrollWhenTouch on, a touch holds
 * the page until the finger lifts.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    private var cycleOn = true
    private var stopOnTouch = true
    private var touched = false

    private val scroller: Runnable = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (!touched && count > 1) {
                if (currentItem + 1 < count) currentItem += 1 else if (cycleOn) currentItem = 0 else return
            }
            postDelayed(this, INTERVAL)
        }
    }

    fun setCycle(cycle: Boolean) {
        cycleOn = cycle
    }

    fun setStopScrollWhenTouch(stop: Boolean) {
        stopOnTouch = stop
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(scroller, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scroller)
        super.onDetachedFromWindow()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopOnTouch) touched = ev.actionMasked != MotionEvent.ACTION_UP && ev.actionMasked != MotionEvent.ACTION_CANCEL
        return super.dispatchTouchEvent(ev)
    }

    private companion object {
        const val INTERVAL = 4000L
    }
}
