/*
 * Sums nanosecond durations per name: start stores a timestamp, stop adds the time since that
 * timestamp to the name's total, and print lists totals in the order names first stopped.
 */
package com.tordarix.fileutils.diverse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds up the time spent under each name over repeated start/stop pairs.
 */
public class TimeLog {

    private final Map<String, Long> mapStart = new HashMap<>();
    private final Map<String, Long> mapTotal = new LinkedHashMap<>();

    public void start(String name) {
        mapStart.put(name, System.nanoTime());
    }

    public void stop(String name) {
        // Needs a prior start for the same name, or get returns null and unboxing throws; a
        // repeated stop without a new start adds again from the old timestamp.
        mapTotal.merge(name, System.nanoTime() - mapStart.get(name), Long::sum);
    }

    public void print() {
        for (Map.Entry<String, Long> entry : mapTotal.entrySet()) {
            // Integer division truncates, so 1999999 ns prints as 1 ms.
            System.out.println(entry.getKey() + ": " + entry.getValue() / 1000000 + " ms");
        }
    }
}
