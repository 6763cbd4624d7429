/*
 * A package-private holder for one static, mutable Context field.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.content.Context;

class BotMonitor {
    public static Context context;

}
