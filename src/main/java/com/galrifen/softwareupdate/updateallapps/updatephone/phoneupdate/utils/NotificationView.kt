/*
 * Declares an empty class with no members.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils

class NotificationView
