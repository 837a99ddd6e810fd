/*
 * Holds an id and label, plus shared type constants. TYPE_WECHAT and TYPE_QQ are the values the
 * CleanModel subclasses return and the values notifyChanged switches on.
 */
package com.lanlevio.cleaner.public_.clean;

public class TypeInfo {
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;


    private int id;
    private String label;

    public TypeInfo(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
