/*
 * Supplies a ChangeUI.OnCustomStateListener implementation that declares no members of its own.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.ChangeUI

class EmptyCustomStateListener : ChangeUI.OnCustomStateListener {
}
