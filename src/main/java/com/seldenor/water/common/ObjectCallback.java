/*
 * Receives one typed result when an operation completes successfully.
 */
package com.seldenor.water.common;

public interface ObjectCallback<T> {
    void onSuccess(T result);
}
