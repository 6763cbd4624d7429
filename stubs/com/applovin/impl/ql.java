/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl;

/** A value the SDK passes to its internal functions; the tree names only the type. */
public final class ql {
}
