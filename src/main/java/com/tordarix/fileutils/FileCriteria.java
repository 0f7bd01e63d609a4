/*
 * Collects the root folders to search; FileSearchThread walks them in the order they were added,
 * duplicates included.
 */
package com.tordarix.fileutils;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders to search.
 */
public class FileCriteria {

    private final List<String> listPath = new ArrayList<>();

    public void addPath(String path) {
        listPath.add(path);
    }

    public List<String> getPaths() {
        return listPath;
    }
}
