package com.tordarix.dua;

import com.tordarix.fileutils.CLFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the tree: its own files and size, and the totals of all below it.
 */
public class TreeItemData {

    private final String folder;
    private boolean done = false;
    private final List<CLFile> list = new ArrayList<>();
    private long size = 0;
    private long totalSize = 0;
    private long totalCount = 0;

    public TreeItemData(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /**
     * Adds the files to this folder's own list, size and totals; the ancestors' totals are not
     * touched.
     */
    public void addToList(List<CLFile> files) {
        list.addAll(files);
        for (CLFile f : files) {
            size += f.getSize();
            totalSize += f.getSize();
        }
        totalCount += files.size();
    }

    public List<CLFile> getList() {
        return list;
    }

    public long getSize() {
        return size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
