package com.tordarix.fileutils;

import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * Receives the batches of found files. doAction runs on the UI thread; once stopped, batches
 * still waiting there are dropped.
 */
public abstract class AListFileAction {

    private volatile boolean stopped = false;

    protected abstract void doAction(List<CLFile> list);

    public void action(final List<CLFile> list) {
        Display.getDefault().asyncExec(() -> {
            if (!stopped)
                doAction(list);
        });
    }

    public void stop() {
        stopped = true;
    }
}
