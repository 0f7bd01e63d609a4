/*
 * Lists the selected folder's own files as Name, Size and Modified rows, largest first; the
 * subclass reuses the sorting and row building with another source, cap and last column.
 */
package com.tordarix.dua.filetable;

import com.tordarix.fileutils.CLFile;
import com.tordarix.fileutils.diverse.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.TreeItem;

/**
 * The selected folder's own files, biggest first.
 */
public class FileListTableCreatorThisFolder extends AListTableCreator {

    public static final FileListTableCreatorThisFolder INST = new FileListTableCreatorThisFolder();

    @Override
    protected List<ColumnDescriptor> getColumns() {
        return Arrays.asList(new ColumnDescriptor("Name", 300), new ColumnDescriptor("Size", 100),
                new ColumnDescriptor("Modified", 150));
    }

    @Override
    protected List<Value> getValueList(TreeItem treeItem) {
        // Sorts a copy, so the order of the list FileListUtils returns is left as it was.
        return getValueList(new ArrayList<>(FileListUtils.getCLFileList(treeItem)), Integer.MAX_VALUE);
    }

    /**
     * Sorts the list biggest first and makes a row of each of its first maxCount files.
     */
    protected List<Value> getValueList(List<CLFile> list, int maxCount) {
        // Sorts the given list in place; List.sort is stable, so files of equal size keep their
        // order.
        list.sort(Comparator.comparingLong(CLFile::getSize).reversed());
        List<Value> result = new ArrayList<>();
        // A maxCount above the list's size takes the whole list, so Integer.MAX_VALUE means no
        // cap.
        for (CLFile f : list.subList(0, Math.min(maxCount, list.size()))) {
            Value value = new Value();
            value.list.add(f.getFileName());
            value.list.add(FileUtils.readableFileSize(f.getSize()));
            value.list.add(getLastColumnText(f));
            // The file itself rides on the table row.
            value.data = f;
            result.add(value);
        }
        return result;
    }

    protected String getLastColumnText(CLFile f) {
        // A new formatter is made on each call; it uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(f.getLastModified());
    }
}
