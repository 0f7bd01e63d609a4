package com.tordarix.dua;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.TreeItem;

/**
 * The folder tree's items by folder key (the path with its trailing separator).
 */
public class TreeStatic {

    public static final Map<String, TreeItem> mapTree = new HashMap<>();

    public static void clear() {
        mapTree.clear();
    }

    /**
     * Null at the root.
     */
    public static TreeItem getParent(TreeItem treeItem) {
        return treeItem.getParentItem();
    }
}
