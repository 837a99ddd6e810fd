package com.lanlevio.cleaner.model;

/**
 * An installed app and the size of its cache, as listed on the app-delete screen. path holds the
 * package name; selected is the row's check mark.
 */
public class CacheEntry {
    public String path;
    public long size;
    public boolean selected;

    public CacheEntry(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }
}
