/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

/** Every load is answered later, on the main thread, with "no fill". */
public final class NoFill {
    public static final MaxError ERROR = new MaxError() {
        @Override
        public String getMessage() {
            return "No Fill";
        }

        @Override
        public String toString() {
            return "MaxError{code=" + MaxErrorCode.NO_FILL + ", message=" + getMessage() + "}";
        }
    };

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
