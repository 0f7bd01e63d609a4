/*
 * Stand-in for the maker's promotion, an advertising service that is not rebuilt here. It shows
 * nothing.
 */
package com.tordarix.prog.promo;

public class PromoCreater {

    public static void create() {
    }
}
