package com.tordarix.diverse;

import com.tordarix.callback.FuncionGet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class FileMenuHelper {

    /**
     * A pop-up menu on the control that opens the path getPath gives with the desktop's program.
     * The item is disabled when getPath gives null.
     */
    public static void addFileItems(Control control, boolean isFolder, final FuncionGet<String> getPath) {
        Menu menu = new Menu(control);
        final MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(isFolder ? "Open folder" : "Open file");
        item.addListener(SWT.Selection, event -> {
            String path = getPath.get();
            if (path != null)
                Program.launch(path);
        });
        menu.addListener(SWT.Show, event -> item.setEnabled(getPath.get() != null));
        control.setMenu(menu);
    }
}
