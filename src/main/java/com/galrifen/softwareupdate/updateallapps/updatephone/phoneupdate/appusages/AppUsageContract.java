/*
 * Pairs an empty presenter marker with a view that receives usage lists and loading-state calls.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import java.util.List;

public class AppUsageContract {

    public static interface Presenter {
    }

    public interface View extends BaseView {
        void showAppUsages(List arrayList);
    }
}
