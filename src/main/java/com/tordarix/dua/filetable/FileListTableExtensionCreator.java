package com.tordarix.dua.filetable;

import com.tordarix.fileutils.diverse.FileUtils;
import com.tordarix.fileutils.diverse.MathUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

import org.eclipse.swt.widgets.TreeItem;

/**
 * One row per lower-cased file extension of the folder and all below it, with the columns of
 * the time range view.
 */
public class FileListTableExtensionCreator extends FileListTableTimeRangeCreator {

    public static final FileListTableExtensionCreator INST = new FileListTableExtensionCreator();

    @Override
    public List<Value> getValueList(TreeItem treeItem) {
        return getValueList(FileListUtils.getAllExtension(treeItem), e -> e.name, e -> e.size, e -> e.count);
    }

    /**
     * Rows of Name, Size, Count and Percent of the total size, biggest first, at most 100.
     */
    static <T> List<Value> getValueList(List<T> list, java.util.function.Function<T, String> name,
            ToLongFunction<T> size, ToLongFunction<T> count) {
        list.sort(Comparator.comparingLong(size).reversed());
        long total = list.stream().mapToLong(size).sum();
        List<Value> result = new ArrayList<>();
        for (T t : list.subList(0, Math.min(100, list.size()))) {
            Value value = new Value();
            value.list.add(name.apply(t));
            value.list.add(FileUtils.readableFileSize(size.applyAsLong(t)));
            value.list.add(String.valueOf(count.applyAsLong(t)));
            value.list.add(String.valueOf(MathUtils.round(100.0 * size.applyAsLong(t) / total, 2)));
            value.data = t;
            result.add(value);
        }
        return result;
    }
}
