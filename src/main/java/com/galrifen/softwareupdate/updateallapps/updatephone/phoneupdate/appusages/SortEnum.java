package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

/**
 * Time ranges for AppUtils.getTimeRange. The first four follow the entries of R.array.duration, so a
 * spinner position picks its range.
 */
public enum SortEnum {
    Today, Yesterday, LastWeek, LastMonth, LastYear, Days7, Days30;

    /** An index outside the enum gives Today. */
    public static SortEnum getSortEnum(int index) {
        SortEnum[] values = values();
        return index >= 0 && index < values.length ? values[index] : Today;
    }
}
