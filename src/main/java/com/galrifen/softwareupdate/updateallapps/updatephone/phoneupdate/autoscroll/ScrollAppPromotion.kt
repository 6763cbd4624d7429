/*
 * Declares ScrollAppPromotion as an empty class with no members.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll

class ScrollAppPromotion
