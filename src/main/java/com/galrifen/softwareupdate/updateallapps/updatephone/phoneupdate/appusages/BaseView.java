/*
 * Loading-state callbacks shared by view contracts such as AppUsageContract.View.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
