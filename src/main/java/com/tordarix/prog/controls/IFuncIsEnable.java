/*
 * Decides whether a menu item is enabled, given that item's data.
 */
package com.tordarix.prog.controls;

public interface IFuncIsEnable {
    boolean isEnabled(Object data);
}
