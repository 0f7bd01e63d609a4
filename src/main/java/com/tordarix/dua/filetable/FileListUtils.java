/*
 * Aggregates the files held in an SWT tree into per-extension, per-size-band and per-hour buckets.
 * getFullList walks a node and all its descendants, reading each node's file list from its
 * TreeItemData. Each getAll… method that takes a TreeItem feeds that flattened list to its List
 * overload. Each overload groups files in a HashMap keyed by the bucket, adding one to count and
 * the file's size to size for each file. It returns the map's values in no fixed order, so callers
 * sort them themselves.
 */
package com.tordarix.dua.filetable;

import com.tordarix.dua.TreeItemData;
import com.tordarix.fileutils.CLFile;
import com.tordarix.fileutils.diverse.FileUtils;
import com.tordarix.fileutils.diverse.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.TreeItem;

public class FileListUtils {

    /**
     * Depth-first: a node's own files come before its children's, and each child is expanded fully
     * before the next; every node reached must carry a TreeItemData.
     */
    public static List<CLFile> getFullList(TreeItem treeItem) {
        TreeItemData data = (TreeItemData) treeItem.getData();

        // Copied so that adding descendants never touches the node's own list.
        List<CLFile> result = new ArrayList<>(data.getList());

        for (TreeItem treeItemChildren : treeItem.getItems()) {
            result.addAll(getFullList(treeItemChildren));
        }

        return result;
    }

    /**
     * Only the node's own files, without descendants; a null node gives a new empty list,
     * otherwise a read-only view of the node's list is returned.
     */
    public static List<CLFile> getCLFileList(TreeItem treeItem) {
        if (treeItem == null) {
            return new ArrayList<>(0);
        }

        TreeItemData data = (TreeItemData) treeItem.getData();

        return Collections.unmodifiableList(data.getList());
    }

    public static class Extension {
        public String name;
        public long size = 0;
        public long count = 0;
    }

    public static List<Extension> getAllExtension(TreeItem treeItem) {
        return getAllExtension(getFullList(treeItem));
    }

    public static List<Extension> getAllExtension(List<CLFile> list) {
        Map<String, Extension> map = new HashMap<>();

        for (CLFile f : list) {
            // Lowercased so that "JPG" and "jpg" land in one bucket.
            String extStr = StringUtils.notNull(f.getExt()).toLowerCase();

            Extension ext = map.get(extStr);
            if (ext == null) {
                ext = new FileListUtils.Extension();
                ext.name = extStr;
                map.put(extStr, ext);
            }
            ++ext.count;
            ext.size += f.getSize();
        }

        return new ArrayList<>(map.values());
    }

    /**
     * Band bounds for getAllSizeRange; the bucket search relies on them being in ascending order.
     */
    private final static List<Long> LIST_SIZE_RANGE = Arrays.asList(
            FileUtils.getFileSize(1, 1)
            , FileUtils.getFileSize(16, 1)
            , FileUtils.getFileSize(32, 1)
            , FileUtils.getFileSize(64, 1)
            , FileUtils.getFileSize(128, 1)
            , FileUtils.getFileSize(256, 1)
            , FileUtils.getFileSize(512, 1)

            , FileUtils.getFileSize(1, 2)
            , FileUtils.getFileSize(2, 2)
            , FileUtils.getFileSize(4, 2)
            , FileUtils.getFileSize(8, 2)
            , FileUtils.getFileSize(16, 2)
            , FileUtils.getFileSize(32, 2)
            , FileUtils.getFileSize(64, 2)
            , FileUtils.getFileSize(128, 2)
            , FileUtils.getFileSize(256, 2)
            , FileUtils.getFileSize(512, 2)

            , FileUtils.getFileSize(1, 3)
            , FileUtils.getFileSize(2, 3)
            , FileUtils.getFileSize(4, 3)
            , FileUtils.getFileSize(8, 3)
            , FileUtils.getFileSize(16, 3)
            , FileUtils.getFileSize(32, 3)
            , FileUtils.getFileSize(64, 3)
            , FileUtils.getFileSize(128, 3)
            , FileUtils.getFileSize(256, 3)
            , FileUtils.getFileSize(512, 3)
            , FileUtils.getFileSize(1, 4)
    );

    public static class SizeRange {
        public String name;
        public long size = 0;
        public long count = 0;
    }

    public static List<SizeRange> getAllSizeRange(TreeItem treeItem) {
        return getAllSizeRange(getFullList(treeItem));
    }

    public static List<SizeRange> getAllSizeRange(List<CLFile> list) {
        Map<String, SizeRange> map = new HashMap<>();

        for (CLFile f : list) {
            // Three cases: below the first bound, between two neighbouring bounds, or at or above
            // the last bound.
            String name = null;

            if (f.getSize() < LIST_SIZE_RANGE.get(0)) {
                name = "less " + FileUtils.readableFileSize(LIST_SIZE_RANGE.get(0));
            } else if (f.getSize() < LIST_SIZE_RANGE.get(LIST_SIZE_RANGE.size() - 1)) {
                int index = -1;
                // Finds the first i with bound[i-1] <= size < bound[i]; for a size between the
                // third and fourth bounds, index is 3 and the label reads bound[2] - bound[3].
                for (int i = 1; i < LIST_SIZE_RANGE.size(); ++i) {
                    if (f.getSize() >= LIST_SIZE_RANGE.get(i - 1) && f.getSize() < LIST_SIZE_RANGE.get(i)) {
                        index = i;
                        break;
                    }
                }
                name = FileUtils.readableFileSize(LIST_SIZE_RANGE.get(index - 1)) + " - " + FileUtils.readableFileSize(LIST_SIZE_RANGE.get(index));
            } else {
                name = "more " + FileUtils.readableFileSize(LIST_SIZE_RANGE.get(LIST_SIZE_RANGE.size() - 1));
            }

            // Buckets are keyed by the label text, so the readable form of the bounds decides
            // which files share a bucket.
            SizeRange sr = map.get(name);
            if (sr == null) {
                sr = new FileListUtils.SizeRange();
                sr.name = name;
                map.put(name, sr);
            }
            ++sr.count;
            sr.size += f.getSize();
        }

        return new ArrayList<>(map.values());
    }

    public static class TimeRange {
        public int hour;
        public long size = 0;
        public long count = 0;
    }

    public static List<TimeRange> getAllTimeRange(TreeItem treeItem) {
        return getAllTimeRange(getFullList(treeItem));
    }

    public static List<TimeRange> getAllTimeRange(List<CLFile> list) {
        Map<Integer, TimeRange> map = new HashMap<>();

        for (CLFile f : list) {
            // Date.getHours gives 0 to 23 in the default time zone, so hours run 1 to 24; a file
            // modified at 13:45 counts under hour 14.
            Integer hour = f.getLastModified().getHours() + 1;

            TimeRange tr = map.get(hour);
            if (tr == null) {
                tr = new FileListUtils.TimeRange();
                tr.hour = hour;
                map.put(hour, tr);
            }
            ++tr.count;
            tr.size += f.getSize();
        }

        return new ArrayList<>(map.values());
    }

}
