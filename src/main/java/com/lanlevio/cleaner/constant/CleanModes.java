package com.lanlevio.cleaner.constant;

/**
 * Item types of the WeChat/QQ clean: 1 junk files and 2 cache make the first group, cleaned
 * together by one key; 3 files, 4 images, 5 videos, 6 voice and 7 emoji are listed one by one.
 */
public class CleanModes {

    public static boolean isFirstGroup(int type) {
        return type == 1 || type == 2;
    }
}
