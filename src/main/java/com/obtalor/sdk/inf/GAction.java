/*
 * One-method callback that hands back a single result value, such as waitForLatch's true or false.
 */
package com.obtalor.sdk.inf;

public interface GAction<T> {
    void onResult(T t);
}
