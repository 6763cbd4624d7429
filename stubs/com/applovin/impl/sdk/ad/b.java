/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl.sdk.ad;

import androidx.arch.core.util.Function;

import com.applovin.impl.ql;

public final class b {
    /** Applies the function to the value. */
    @SuppressWarnings("unchecked")
    public static Object M(Function function, ql value) {
        return function.apply(value);
    }
}
