/*
 * Saves a three-entry app list and then a one-entry list through separate Preference instances.
 * Only the later list must be read back, so a shorter save leaves no older entries behind.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferenceTest {
    @Test
    fun appListIsReadBackByCount() {
        val ctx = RuntimeEnvironment.getApplication()
        Preference(ctx).saveAppList(arrayListOf("a.b", "c.d", "e.f"))
        Preference(ctx).saveAppList(arrayListOf("x.y"))
        assertEquals(listOf("x.y"), Preference(ctx).appList)
    }
}
