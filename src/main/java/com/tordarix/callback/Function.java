/*
 * A callback with no input or result, run when work ends.
 */
package com.tordarix.callback;

public interface Function {
    void execute();
}
