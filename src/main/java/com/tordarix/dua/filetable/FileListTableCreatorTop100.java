/*
 * Shows the same rows as the own-files view, but over the folder and everything below it, capped
 * at the 100 largest, with each file's folder as the last column.
 */
package com.tordarix.dua.filetable;

import com.tordarix.fileutils.CLFile;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.TreeItem;

/**
 * The 100 biggest files of the selected folder and all below it.
 */
public class FileListTableCreatorTop100 extends FileListTableCreatorThisFolder {

    public static final FileListTableCreatorTop100 INST = new FileListTableCreatorTop100();

    @Override
    protected List<ColumnDescriptor> getColumns() {
        return Arrays.asList(new ColumnDescriptor("Name", 300), new ColumnDescriptor("Size", 100),
                new ColumnDescriptor("Folder", 400));
    }

    @Override
    protected List<Value> getValueList(TreeItem treeItem) {
        // No copy is made here, so the parent's sort reorders the list getFullList returns.
        return getValueList(FileListUtils.getFullList(treeItem), 100);
    }

    @Override
    protected String getLastColumnText(CLFile f) {
        return f.getFolder();
    }
}
