/*
 * Turns a two-argument function that returns Int into a Comparator. Every type value, whether 0, 1
 * or any other, returns the function's result unchanged.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import java.util.Comparator

class Function2Comparator<T>(private val function: Function2<T, T, Int>, private val type: Int) :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        when (type) {
            0 -> return function.invoke(o1, o2)
            1 -> return function.invoke(o1, o2)
        }
        return function.invoke(o1, o2)
    }

}
