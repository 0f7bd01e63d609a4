/*
 * Base for the tabular file-list views: subclasses give the columns and, for a tree item, the rows
 * of cell texts, each with an attached object. create builds the table once and must run before
 * the other methods, which all use it. update clears the table and refills it from getValueList.
 * export copies the header and each row's cells as lists of text to DataExporter. A paint listener
 * draws a translucent green bar over cells of the columns in getSetPercentColumn, its width the
 * cell's number as a share of 100.
 */
package com.tordarix.dua.filetable;

import com.tordarix.fileutils.DataExporter;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A view that shows rows in a Table. Cells of the percent columns get a bar in proportion to their
 * number. Exports the header and the rows shown as text, CSV or HTML.
 */
public abstract class AListTableCreator implements IFileListCreator {

    public static class ColumnDescriptor {
        public final String name;
        public final int width;

        public ColumnDescriptor(String name, int width) {
            this.name = name;
            this.width = width;
        }
    }

    /**
     * One row: list holds the cell texts in column order, and data is set on the TableItem so the
     * row leads back to its object.
     */
    public static class Value {
        public List<String> list = new ArrayList<>();
        public Object data;
    }

    private Table table;

    protected abstract List<ColumnDescriptor> getColumns();

    protected abstract List<Value> getValueList(TreeItem treeItem);

    protected Set<Integer> getSetPercentColumn() {
        return Collections.emptySet();
    }

    @Override
    public void create(Composite parent) {
        table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (ColumnDescriptor cd : getColumns()) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(cd.name);
            column.setWidth(cd.width);
        }
        table.addListener(SWT.PaintItem, event -> {
            if (!getSetPercentColumn().contains(event.index))
                return;
            // A percent cell must hold a plain number, which is parsed here; with 42.5 in a
            // 200-pixel cell the bar is 200 * 42.5 / 100 = 85 pixels wide and one pixel in from
            // the top and bottom.
            double percent = Double.parseDouble(((TableItem) event.item).getText(event.index));
            Rectangle bounds = ((TableItem) event.item).getBounds(event.index);
            event.gc.setAlpha(90);
            event.gc.setBackground(event.display.getSystemColor(SWT.COLOR_DARK_GREEN));
            event.gc.fillRectangle(bounds.x, bounds.y + 1, (int) (bounds.width * percent / 100), bounds.height - 2);
        });
        // Lays the parent out again so the new table gets its space.
        parent.layout();
    }

    @Override
    public void dispose() {
        table.dispose();
    }

    @Override
    public void removeAll() {
        table.removeAll();
    }

    @Override
    public void update(TreeItem treeItem) {
        table.removeAll();
        if (treeItem == null)
            return;
        for (Value value : getValueList(treeItem)) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(value.list.toArray(new String[0]));
            item.setData(value.data);
        }
    }

    @Override
    public boolean isAllowExportType(int type) {
        return type == DataExporter.TEXT || type == DataExporter.CSV || type == DataExporter.HTML;
    }

    @Override
    public void export(int type, OutputStream os) {
        List<List<String>> listList = new ArrayList<>();
        List<String> header = new ArrayList<>();
        for (TableColumn column : table.getColumns()) {
            header.add(column.getText());
        }
        listList.add(header);
        for (TableItem item : table.getItems()) {
            List<String> row = new ArrayList<>();
            // Reads one cell for each header column, so every row has the header's width.
            for (int i = 0; i < header.size(); ++i) {
                row.add(item.getText(i));
            }
            listList.add(row);
        }
        DataExporter.export(listList, type, os);
    }
}
