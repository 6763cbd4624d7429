/* Stand-in for Google datatransport (nothing is sent), under the minified names the tree calls. */
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
