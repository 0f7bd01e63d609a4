/*
 * Builds a two-column status strip with an indeterminate progress bar and a label that fills the
 * remaining width. A display timer then copies EventLog.OUT's text into the label every 300 ms,
 * and only while the strip is visible, so a hidden strip keeps its last text.
 */
package com.tordarix.prog;

import com.tordarix.fileutils.EventLog;
import com.tordarix.fileutils.diverse.StringUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * The status bar: a running progress bar and the latest EventLog.OUT text. Its visibility is the
 * "search running" flag.
 */
public class ProgressLog {

    private static final int REFRESH_MILLIS = 300;

    public static Composite statusBar;

    public static Composite create(Composite parent) {
        statusBar = new Composite(parent, SWT.NONE);
        statusBar.setLayout(new GridLayout(2, false));
        new ProgressBar(statusBar, SWT.INDETERMINATE);
        final Label label = new Label(statusBar, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        final Composite bar = statusBar;
        // The Runnable re-arms itself at the end of each run, which gives a repeating refresh on
        // the UI thread.
        parent.getDisplay().timerExec(REFRESH_MILLIS, new Runnable() {

            @Override
            public void run() {
                // Once the strip is disposed the timer is not re-armed, which ends the loop.
                if (bar.isDisposed())
                    return;
                if (bar.isVisible())
                    label.setText(StringUtils.notNull(EventLog.OUT.getText()));
                bar.getDisplay().timerExec(REFRESH_MILLIS, this);
            }
        });
        return statusBar;
    }
}
