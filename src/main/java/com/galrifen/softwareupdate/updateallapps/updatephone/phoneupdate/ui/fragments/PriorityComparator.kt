/*
 * Orders AppDetail entries by ascending priorityCount, so lower counts come first and equal counts
 * tie.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail

internal object PriorityComparator : Comparator<AppDetail> {
    override fun compare(app1: AppDetail, app2: AppDetail): Int {
        return app1.priorityCount.compareTo((app2.priorityCount))
    }
}
