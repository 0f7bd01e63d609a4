/*
 * Describes one scanned file by size, modification time, duplicate group, result flag and source.
 * The path is not held in the object. The constructor registers it in the static FileNamesData
 * DATA and keeps only the returned id, and the path, folder and name getters resolve through that
 * shared store.
 */
package com.tordarix.fileutils;

import com.tordarix.fileutils.diverse.FileUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Does not override equals or hashCode, so maps keyed by CLFile, as in DMMD5 and DMSimilarImage,
 * match by object identity.
 */
public class CLFile implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final short SOURCE_FILE = 0;
    public static final short SOURCE_ITUNES = 1;

    /**
     * Static, so it is shared by every instance and is not part of the serialized form, which
     * carries only the id.
     */
    public static FileNamesData DATA = new FileNamesData();

    private FileNamesData.ID id;
    private long size;
    /**
     * -1 means no group yet; DMMD5 and DMSimilarImage assign group numbers.
     */
    private int group = -1;
    private Date lastModified;
    private boolean inResult = false;
    private short source = SOURCE_FILE;

    protected CLFile() {
    }

    public CLFile(String fullPath, long size, Date lastModified) {
        this.id = DATA.set(fullPath);
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getPath() {
        return DATA.getFullPath(this.id);
    }

    public long getSize() {
        return size;
    }

    public String getFolder() {
        return DATA.getFolder(this.id);
    }

    public String getFileName() {
        return DATA.getFileName(this.id);
    }

    public String getExt(){
        return FileUtils.getExt(getFileName());
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public boolean isInResult() {
        return inResult;
    }

    public void setInResult(boolean inResult) {
        this.inResult = inResult;
    }

    public short getSource() {
        return source;
    }

    public void setSource(short source) {
        this.source = source;
    }
}
