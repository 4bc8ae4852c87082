/*
 * A one-argument callback that takes a value and returns nothing.
 */
package com.yb.adsdk.polyutils;

public interface Action<T> {
    void invoke(T t);
}
