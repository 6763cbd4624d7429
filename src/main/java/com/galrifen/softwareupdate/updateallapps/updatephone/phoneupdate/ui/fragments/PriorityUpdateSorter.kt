/*
 * Orders AppDetail entries by the text of versionType, so text "10" sorts before "2". A null entry
 * or null value compares as the text "null".
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail

object PriorityUpdateSorter : Comparator<AppDetail?> {
    override fun compare(o1: AppDetail?, o2: AppDetail?): Int {
        return o1?.versionType.toString().compareTo(o2?.versionType.toString())
    }
}
