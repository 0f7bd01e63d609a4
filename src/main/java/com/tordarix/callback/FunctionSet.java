/*
 * Receives one value; FileSearchThread passes batches of finished folder paths to one.
 */
package com.tordarix.callback;

public interface FunctionSet<T> {
    void set(T value);
}
