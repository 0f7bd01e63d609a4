/*
 * Supplies a value each time it is asked, such as a path.
 */
package com.tordarix.callback;

public interface FuncionGet<T> {
    T get();
}
