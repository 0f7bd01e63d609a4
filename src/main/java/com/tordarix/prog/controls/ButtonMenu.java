/*
 * The constructor creates the button and its menu, then passes each listed item to addItem.
 * Subclasses can call addItem afterwards and use the protected button. Each item becomes one
 * MenuItem whose selection runs the item's Function, plus one Show listener on the shared menu
 * that refreshes only that item.
 */
package com.tordarix.prog.controls;

import com.tordarix.callback.Function;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A push button that drops down a pop-up menu of its items. Each item's enabled state is asked
 * each time the menu opens.
 */
public class ButtonMenu {

    public static class ButtonMenuItem {
        /**
         * Public and settable; it is passed to funcIsEnable at every show, so a change to it takes
         * effect the next time the menu opens.
         */
        public Object data;
        private final String text;
        private final IFuncIsEnable funcIsEnable;
        private final Function function;

        public ButtonMenuItem(String text, IFuncIsEnable funcIsEnable, Function function) {
            this.text = text;
            this.funcIsEnable = funcIsEnable;
            this.function = function;
        }
    }

    protected final Button button;
    private final Menu menu;

    public ButtonMenu(Composite parent, String text, List<ButtonMenuItem> items, Image image) {
        button = new Button(parent, SWT.PUSH);
        button.setText(text);
        if (image != null)
            button.setImage(image);
        menu = new Menu(button);
        button.setMenu(menu);
        for (ButtonMenuItem item : items) {
            addItem(item);
        }
        button.addListener(SWT.Selection, event -> {
            Rectangle bounds = button.getBounds();
            // getBounds is relative to the parent, so the bottom-left corner (x, y + height) is
            // converted through the parent into display coordinates before placing the menu.
            menu.setLocation(button.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
            menu.setVisible(true);
        });
    }

    protected void addItem(final ButtonMenuItem item) {
        final MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText(item.text);
        menuItem.addListener(SWT.Selection, event -> item.function.execute());
        // A null funcIsEnable leaves the item enabled at every show.
        menu.addListener(SWT.Show,
                event -> menuItem.setEnabled(item.funcIsEnable == null || item.funcIsEnable.isEnabled(item.data)));
    }
}
