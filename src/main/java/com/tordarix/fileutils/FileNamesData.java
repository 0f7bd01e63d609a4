package com.tordarix.fileutils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds each folder string once; a file's ID keeps the index of its folder and its own name. The
 * search thread writes while the UI thread reads, so every access is synchronized.
 */
public class FileNamesData {

    public static class ID implements Serializable {
        private static final long serialVersionUID = 1L;

        private final int folder;
        private final String fileName;

        private ID(int folder, String fileName) {
            this.folder = folder;
            this.fileName = fileName;
        }
    }

    private final List<String> listFolder = new ArrayList<>();
    private final Map<String, Integer> mapFolder = new HashMap<>();

    public synchronized ID set(String fullPath) {
        int split = fullPath.lastIndexOf(File.separatorChar) + 1;
        String folder = fullPath.substring(0, split);
        Integer index = mapFolder.get(folder);
        if (index == null) {
            index = listFolder.size();
            listFolder.add(folder);
            mapFolder.put(folder, index);
        }
        return new ID(index, fullPath.substring(split));
    }

    public String getFullPath(ID id) {
        return getFolder(id) + id.fileName;
    }

    /**
     * The parent folder with its trailing separator.
     */
    public synchronized String getFolder(ID id) {
        return listFolder.get(id.folder);
    }

    public String getFileName(ID id) {
        return id.fileName;
    }
}
