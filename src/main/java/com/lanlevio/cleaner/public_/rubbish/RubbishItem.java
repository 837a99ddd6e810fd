/*
 * Mutable path, size and checked flag for one rubbish file. RubbishGroup sums size and reads
 * checked.
 */
package com.lanlevio.cleaner.public_.rubbish;

public class RubbishItem {
    public String path;
    public long size;
    public boolean checked;

    public RubbishItem(String path, long size, boolean isChecked) {
        this.path = path;
        this.size = size;
        this.checked = isChecked;
    }
}
