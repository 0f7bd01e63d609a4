package com.tordarix.dua.filetable;

import java.io.OutputStream;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A file-list view under the folder tree.
 */
public interface IFileListCreator {

    void create(Composite parent);

    void dispose();

    void removeAll();

    /**
     * Shows the folder of the tree item; null shows nothing.
     */
    void update(TreeItem treeItem);

    /**
     * type is one of DataExporter's type codes.
     */
    boolean isAllowExportType(int type);

    void export(int type, OutputStream os);
}
