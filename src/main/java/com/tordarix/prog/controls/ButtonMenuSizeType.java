package com.tordarix.prog.controls;

import com.tordarix.callback.Function;
import com.tordarix.fileutils.diverse.FileUtils;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Chooses the size display type of FileUtils and shows it on the button.
 */
public class ButtonMenuSizeType extends ButtonMenu {

    /**
     * In the order of FileUtils' size types, SIZE_AUTO (-1) first.
     */
    private static final String[] NAMES = {"Auto", "Bytes", "KB", "MB", "GB"};

    public ButtonMenuSizeType(Composite parent, final Function funcItemClick) {
        super(parent, "Size: " + NAMES[FileUtils.sizeType + 1], new ArrayList<ButtonMenuItem>(), null);
        for (int i = 0; i < NAMES.length; ++i) {
            final int sizeType = i - 1;
            addItem(new ButtonMenuItem(NAMES[i], null, () -> {
                FileUtils.sizeType = sizeType;
                button.setText("Size: " + NAMES[sizeType + 1]);
                button.getShell().layout(new Control[] {button});
                funcItemClick.execute();
            }));
        }
    }
}
