/*
 * Builds the rows of a four-column table that breaks the files under a tree node down by hour of
 * last modification. getValueList gathers every file below the node through
 * FileListUtils.getAllTimeRange and sorts the hour buckets so the largest total size comes first.
 * It then turns at most 100 of them into Value rows, and each row's data field keeps its bucket.
 */
package com.tordarix.dua.filetable;

import com.tordarix.fileutils.diverse.FileUtils;
import com.tordarix.fileutils.diverse.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.TreeItem;

public class FileListTableTimeRangeCreator extends AListTableCreator {

    /**
     * Shared instance; the class holds no per-call state, only the static percent-column set.
     */
    public static final FileListTableTimeRangeCreator INST = new FileListTableTimeRangeCreator();

    @Override
    protected List<ColumnDescriptor> getColumns() {
        List<ColumnDescriptor> result = new ArrayList<>();

        result.add(new ColumnDescriptor("Name", 150));
        result.add(new ColumnDescriptor("Size", 100));
        result.add(new ColumnDescriptor("Count", 100));
        result.add(new ColumnDescriptor("Percent", 100));

        return result;
    }

    /**
     * Index 3 is the zero-based position of the Percent column added in getColumns.
     */
    private static Set<Integer> setPercentColumn = new HashSet<>(Arrays.asList(3));

    @Override
    public Set<Integer> getSetPercentColumn() {
        return setPercentColumn;
    }

    @Override
    public List<Value> getValueList(TreeItem treeItem) {
        List<Value> result = new ArrayList<>();

        List<FileListUtils.TimeRange> list = FileListUtils.getAllTimeRange(treeItem);
        Collections.sort(list, new Comparator<FileListUtils.TimeRange>() {
            @Override
            public int compare(FileListUtils.TimeRange o1, FileListUtils.TimeRange o2) {
                // Negating the comparison gives descending size, so the heaviest hours come first
                // and are the ones kept by the row limit.
                return -1 * Long.valueOf(o1.size).compareTo(o2.size);
            }
        });

        // The percentage base is the sum over all buckets, not just the rows shown.
        long total = 0;
        for (FileListUtils.TimeRange tr : list) {
            total += tr.size;
        }

        int count = 1;
        for (FileListUtils.TimeRange tr : list) {
            if (count > 100) {
                break;
            }

            Value value = new Value();
            value.list.add(tr.hour + " hour");
            value.list.add(FileUtils.readableFileSize(tr.size));
            value.list.add(String.valueOf(tr.count));
            // Example: a bucket of 250 bytes out of a 1000-byte total gives 100.0 * 250 / 1000 =
            // 25.0, which is passed to MathUtils.round with 2.
            value.list.add(String.valueOf(MathUtils.round(100.0 * tr.size / total, 2)));
            value.data = tr;

            result.add(value);

            ++count;
        }

        return result;
    }

}
