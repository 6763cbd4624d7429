/*
 * Holds one public Context field and has no behaviour.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.service;

import android.content.Context;

public class ServicesUtils {
    public Context context;
}
