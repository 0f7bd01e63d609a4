package com.tordarix.fileutils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A way of finding duplicates: getFiles reads what it needs of the files, then suspend returns
 * those that belong to a group, each with its group number set.
 */
public abstract class ADuplicateMethod {

    /**
     * Set by a caller to make the work return early.
     */
    public final AtomicBoolean stop = new AtomicBoolean(false);

    /**
     * The last group number given, shared by all methods so that numbers never repeat.
     */
    protected static int groupIndex = 0;

    public abstract int getSuspendTime();

    public abstract void getFiles(List<CLFile> list);

    public abstract List<CLFile> suspend(List<CLFile> listAll);
}
