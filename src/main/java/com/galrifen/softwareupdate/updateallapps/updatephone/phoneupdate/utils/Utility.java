package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

public class Utility {
    /**
     * Ad slots of the lists: index 1, then every multiple of seven (7, 14, ...). Index 0, the first
     * row, is never one.
     */
    public static boolean isOneOrMultipleOfSeven(int index) {
        return index == 1 || (index > 0 && index % 7 == 0);
    }
}
