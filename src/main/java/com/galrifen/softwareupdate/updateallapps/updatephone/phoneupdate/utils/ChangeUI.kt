/*
 * Declares a nested marker interface and a shared nullable instance slot.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils

class ChangeUI {
    interface OnCustomStateListener

    companion object {
        var instance: ChangeUI? = null
    }


}
