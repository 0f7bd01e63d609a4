package com.tordarix.fileutils.diverse;

public class MathUtils {

    /**
     * Rounds to the given number of decimal places. NaN and the infinities pass through.
     */
    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.rint(value * scale) / scale;
    }
}
