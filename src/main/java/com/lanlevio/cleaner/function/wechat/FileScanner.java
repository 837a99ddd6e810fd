package com.lanlevio.cleaner.function.wechat;

import java.io.File;

/**
 * Walks a folder and hands each file to a visitor.
 */
public class FileScanner {

    public interface FileVisitor {
        void onFile(File file, long size);
    }

    /**
     * Visits the files of dir, which sits at the given depth (1 for the folder passed in), and
     * goes into sub-folders while depth is below maxDepth; a negative maxDepth has no limit. A
     * missing or unreadable folder visits nothing.
     */
    public static void visitDirectory(File dir, int depth, int maxDepth, FileVisitor visitor) {
        if (dir == null || visitor == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (maxDepth < 0 || depth < maxDepth) {
                    visitDirectory(file, depth + 1, maxDepth, visitor);
                }
            } else {
                visitor.onFile(file, file.length());
            }
        }
    }
}
