/*
 * Opens modal SWT dialogs: an information box with one OK button, and a save dialog restricted to
 * the given extension filters.
 */
package com.tordarix.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MFDialog {

    public static void inform(Shell shell, String text) {
        MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        mb.setMessage(text);
        mb.open();
    }

    /**
     * Asks before overwriting an existing file. Null means cancelled.
     */
    public static String saveAs(Shell shell, String[] filterExtensions) {
        FileDialog fd = new FileDialog(shell, SWT.SAVE);
        fd.setFilterExtensions(filterExtensions);
        fd.setOverwrite(true);
        // open blocks until the dialog closes and returns the chosen full path.
        return fd.open();
    }
}
