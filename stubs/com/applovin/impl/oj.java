/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl;

/** A setting key with its default value. */
public final class oj<T> {
    public final String name;
    public final T defaultValue;

    private oj(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static <T> oj<T> a(String name, T defaultValue) {
        return new oj<>(name, defaultValue);
    }
}
