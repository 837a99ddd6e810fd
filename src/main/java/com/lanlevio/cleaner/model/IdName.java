package com.lanlevio.cleaner.model;

/**
 * An id with a display name, e.g. a news channel and its tab title.
 */
public class IdName {
    public int id;
    public String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
