/*
 * Captures one file's path, name, size and modification time from the File once, at construction,
 * and never refreshes them. state picks the RubbishStore bucket, selected marks the item for a
 * selective clean, and cleaned is set after deletion.
 */
package com.lanlevio.cleaner.public_.clean;

import java.io.File;

public class FileItem {
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * RubbishStore.addItem uses this as the bucket key, so changing it after the item is added
     * does not move the item.
     */
    private int state = STATE_DEFAULT;
    private String path;
    private String name;
    private long size;
    private long modifiedTime;
    private boolean cleaned;
    private boolean selected;

    public FileItem(File dirFile) {
        this(STATE_DEFAULT, dirFile);
    }

    public boolean isCleaned() {
        return cleaned;
    }

    public int getState() {
        return state;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getSize() {
        return size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public FileItem(int state, File dirFile) {
        this.state = state;
        this.path = dirFile.getAbsolutePath();
        // File.length() gives 0 for a missing file, and the value for a directory is unspecified,
        // not the size of its contents.
        this.size = dirFile.length();
        this.modifiedTime = dirFile.lastModified();
        this.name = dirFile.getName();
    }

    public void setCleaned(boolean cleaned) {
        this.cleaned = cleaned;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
