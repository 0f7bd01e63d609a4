/*
 * Builds the window with the analyzer above a hidden status bar, runs the SWT event loop until the
 * window closes, then stops any running search before releasing the display.
 */
package com.tordarix.dua;

import com.tordarix.prog.ProgressLog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the program: the analyzer screen with the status bar under it.
 */
public class Main {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = createShell(display);
        shell.open();
        while (!shell.isDisposed()) {
            // readAndDispatch returns false when no event is waiting, so the loop sleeps until one
            // arrives instead of spinning.
            if (!display.readAndDispatch())
                display.sleep();
        }
        // Stopping the search also makes batches still queued for the UI thread be dropped before
        // the display is disposed.
        if (AnalyzerCreater.fileSearchThread != null)
            AnalyzerCreater.fileSearchThread.stop();
        display.dispose();
    }

    public static Shell createShell(Display display) {
        Shell shell = new Shell(display);
        shell.setText("Disk usage");
        shell.setLayout(new GridLayout(1, false));
        AnalyzerCreater.create(shell).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ProgressLog.create(shell).setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        ProgressLog.statusBar.setVisible(false);
        shell.setSize(900, 700);
        return shell;
    }
}
