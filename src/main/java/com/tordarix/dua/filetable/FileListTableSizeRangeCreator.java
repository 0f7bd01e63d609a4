package com.tordarix.dua.filetable;

import java.util.List;

import org.eclipse.swt.widgets.TreeItem;

/**
 * One row per size bucket of FileListUtils, for the folder and all below it, with the columns of
 * the time range view.
 */
public class FileListTableSizeRangeCreator extends FileListTableTimeRangeCreator {

    public static final FileListTableSizeRangeCreator INST = new FileListTableSizeRangeCreator();

    @Override
    public List<Value> getValueList(TreeItem treeItem) {
        return FileListTableExtensionCreator.getValueList(FileListUtils.getAllSizeRange(treeItem), r -> r.name,
                r -> r.size, r -> r.count);
    }
}
