package com.tordarix.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeItemsHelper {

    /**
     * Every item of the tree, at every depth, each parent before its children.
     */
    public static List<TreeItem> getAllItems(Tree tree) {
        List<TreeItem> result = new ArrayList<>();
        addAll(tree.getItems(), result);
        return result;
    }

    private static void addAll(TreeItem[] items, List<TreeItem> result) {
        for (TreeItem item : items) {
            result.add(item);
            addAll(item.getItems(), result);
        }
    }
}
