package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The junk and deep-clean jobs measure folders, delete whole trees and count only what is gone,
 * and show sizes as "0B", "1023B", "1.50KB", "12.50MB", "2.00GB".
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File write(File parent, String name, int bytes) throws IOException {
        parent.mkdirs();
        File f = new File(parent, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** cache/ {a=100, sub/ {b=20, deeper/ {c=3}}, empty/} */
    private File makeTree() throws IOException {
        File root = new File(dir.getRoot(), "cache");
        write(root, "a", 100);
        File sub = new File(root, "sub");
        write(sub, "b", 20);
        write(new File(sub, "deeper"), "c", 3);
        new File(root, "empty").mkdirs();
        return root;
    }

    @Test
    public void folderSizeSumsTheWholeTree() throws IOException {
        File root = makeTree();
        assertEquals(123, FileUtils.getFolderSize(root));
        assertEquals(23, FileUtils.getFolderSize(new File(root, "sub")));
        // a plain file counts its own length, a missing path counts nothing
        assertEquals(100, FileUtils.getFolderSize(new File(root, "a")));
        assertEquals(0, FileUtils.getFolderSize(new File(root, "empty")));
        assertEquals(0, FileUtils.getFolderSize(new File(root, "missing")));
    }

    @Test
    public void deleteRemovesTheTreeAndIsTrueOnlyWhenSomethingWasDeleted() throws IOException {
        File root = makeTree();
        File other = write(dir.getRoot(), "keep.txt", 5);

        assertTrue(FileUtils.deleteFileOrDirectory(root.getPath()));
        assertFalse(root.exists());
        assertTrue(other.exists());
        // already gone, or no path at all: nothing was deleted, so nothing may be counted
        assertFalse(FileUtils.deleteFileOrDirectory(root.getPath()));
        assertFalse(FileUtils.deleteFileOrDirectory(""));
        assertFalse(FileUtils.deleteFileOrDirectory(null));

        // deletePath keeps the same rule, for a single file as well
        assertTrue(FileUtils.deletePath(other.getPath()));
        assertFalse(other.exists());
        assertFalse(FileUtils.deletePath(other.getPath()));
    }

    @Test
    public void formatsSizesInBinaryUnitsWithTwoDecimalsFromKbUp() {
        assertEquals("0B", FileUtils.formatFileSize(0));
        assertEquals("0B", FileUtils.formatFileSize(-5));
        assertEquals("1023B", FileUtils.formatFileSize(1023));
        assertEquals("1.00KB", FileUtils.formatFileSize(1024));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("1.00MB", FileUtils.formatFileSize(1024L * 1024));
        assertEquals("12.50MB", FileUtils.formatFileSize(12L * 1024 * 1024 + 512 * 1024));
        assertEquals("1023.00MB", FileUtils.formatFileSize(1023L * 1024 * 1024));
        assertEquals("1.00GB", FileUtils.formatFileSize(1024L * 1024 * 1024));
        assertEquals("2.25GB", FileUtils.formatFileSize(2L * 1024 * 1024 * 1024 + 256L * 1024 * 1024));
    }
}
