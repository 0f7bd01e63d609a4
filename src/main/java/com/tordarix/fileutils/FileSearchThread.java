package com.tordarix.fileutils;

import com.tordarix.callback.Function;
import com.tordarix.callback.FunctionSet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Walks the criteria's folders on a background thread and hands the files found to addToResult in
 * batches. Each folder whose whole subtree has been read goes to doneFolderCallback after the
 * batch that holds its files. Links to folders are not followed.
 */
public class FileSearchThread {

    private static final int BATCH_SIZE = 1000;
    private static final long BATCH_MILLIS = 300;

    private final AListFileAction addToResult;
    private final Function goodFinish;
    private final FunctionSet<List<String>> doneFolderCallback;
    private volatile boolean stopped = false;
    private List<CLFile> batch = new ArrayList<>();
    private List<String> doneFolders = new ArrayList<>();
    private long lastFlush;

    public FileSearchThread(AListFileAction addToResult, Function goodFinish,
            FunctionSet<List<String>> doneFolderCallback) {
        this.addToResult = addToResult;
        this.goodFinish = goodFinish;
        this.doneFolderCallback = doneFolderCallback;
    }

    /**
     * Returns at once; the walk runs on its own thread.
     */
    public void start(final FileCriteria fileCriteria) {
        Thread thread = new Thread(() -> {
            lastFlush = System.currentTimeMillis();
            for (String path : fileCriteria.getPaths()) {
                walk(new File(path));
            }
            if (!stopped) {
                flush();
                goodFinish.execute();
            }
        }, "FileSearchThread");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Does not wait for the walk to end; nothing more is handed on after it.
     */
    public void stop() {
        stopped = true;
        addToResult.stop();
    }

    private void walk(File folder) {
        File[] files = folder.listFiles();
        if (files == null || stopped) {
            return;
        }
        EventLog.OUT.log(folder.getPath());
        for (File f : files) {
            if (Files.isDirectory(f.toPath(), LinkOption.NOFOLLOW_LINKS)) {
                walk(f);
            } else if (f.isFile()) {
                batch.add(new CLFile(f.getPath(), f.length(), new Date(f.lastModified())));
            }
            if (stopped) {
                return;
            }
            if (batch.size() >= BATCH_SIZE || System.currentTimeMillis() - lastFlush > BATCH_MILLIS) {
                flush();
            }
        }
        doneFolders.add(folder.getPath());
    }

    private void flush() {
        if (!batch.isEmpty()) {
            addToResult.action(batch);
            batch = new ArrayList<>();
        }
        if (!doneFolders.isEmpty()) {
            doneFolderCallback.set(doneFolders);
            doneFolders = new ArrayList<>();
        }
        lastFlush = System.currentTimeMillis();
    }
}
