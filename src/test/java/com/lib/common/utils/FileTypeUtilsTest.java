/*
 * Checks FileTypeUtils on files written into a temporary folder. getFileHeader returns the leading
 * three bytes as upper-case hex, getExtension maps a known header to an extension, and isVideo
 * decides from that header and ignores the file name. Files with too few bytes, missing files and
 * unknown headers must not count as video.
 */
package com.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The short-video scan tells a video by the first bytes of the file, not by its name. */
@RunWith(RobolectricTestRunner.class)
public class FileTypeUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * OutputStream.write keeps only the low eight bits of each int, so each value becomes one
     * byte; the path is returned for the calls under test.
     */
    private String write(String name, int... bytes) throws IOException {
        File f = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int b : bytes) out.write(b);
        }
        return f.getPath();
    }

    @Test
    public void recognisesVideoByMagicBytes() throws IOException {
        // The ".dat" name means only the leading bytes can identify the file.
        String flv = write("clip.dat", 0x46, 0x4C, 0x56, 0x01, 0x05);
        assertEquals("464C56", FileTypeUtils.getFileHeader(flv));
        assertEquals("flv", FileTypeUtils.getExtension(flv));
        assertTrue(FileTypeUtils.isVideo(flv));
        // bytes above 0x7F stay positive and are padded to two digits
        assertEquals("FF0A00", FileTypeUtils.getFileHeader(write("x.bin", 0xFF, 0x0A, 0x00, 0x00)));
    }

    @Test
    public void shortMissingOrUnknownFilesAreNoVideo() throws IOException {
        String tiny = write("tiny.mp4", 0, 0, 0);
        // Three bytes are still too few: the header comes back as the string "null", not a null
        // reference.
        assertEquals("null", FileTypeUtils.getFileHeader(tiny));
        assertFalse(FileTypeUtils.isVideo(tiny));
        // A path with no file behind it gives false rather than throwing.
        assertFalse(FileTypeUtils.isVideo(new File(dir.getRoot(), "none.mp4").getPath()));
        // Four readable bytes give a header with no known extension, so the result is null despite
        // the ".mp4" name.
        assertNull(FileTypeUtils.getExtension(write("note.mp4", 'a', 'b', 'c', 'd')));
    }
}
