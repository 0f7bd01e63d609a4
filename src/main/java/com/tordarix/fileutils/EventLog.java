package com.tordarix.fileutils;

/**
 * Keeps the latest text logged; the status bar shows it.
 */
public class EventLog {

    public static final EventLog OUT = new EventLog();

    private volatile String text;

    public void log(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
