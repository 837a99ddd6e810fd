/*
 * Maps file extensions to a numeric media code and a MIME type, and answers whether a path is
 * audio, video or image. A static block fills two tables through register, then joins the known
 * extensions into EXTENSIONS. Path queries go through lookup, which reads the text after the last
 * dot, and each category check tests whether the code falls inside that category's numeric range.
 */
package com.lib.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class MimeTypes {
    public static final String UNKNOWN_MIME = "<unknown>";

    /**
     * Pairs a category code with its MIME type, and several extensions can share the same values:
     * JPG and JPEG both give 31 and image/jpeg.
     */
    static class MimeEntry {
        int code;
        String mimeType;
        MimeEntry(int type, String mime) {
            code = type;
            mimeType = mime;
        }
    }

    /**
     * Keys are upper-case extensions without the dot, matching how lookup normalises its input.
     */
    private static HashMap<String, MimeEntry> ENTRIES_BY_EXTENSION =
            new HashMap<String, MimeEntry>();

    /**
     * Reverse table in which the last registration of a MIME type wins, so video/mp4 maps to 22
     * (M4V) rather than 21.
     */
    private static HashMap<String, Integer> CODES_BY_MIME =
            new HashMap<String, Integer>();

    /**
     * Comma-separated list of every registered extension, in HashMap iteration order rather than
     * registration order.
     */
    public static String EXTENSIONS;

    // Video
    private static final int VIDEO_RANGE_START = 21;
    public static final int TYPE_MP4 = 21;
    public static final int TYPE_M4V = 22;
    public static final int TYPE_3GP = 23;
    public static final int TYPE_3G2 = 24;
    public static final int TYPE_WMV = 25;
    private static final int VIDEO_RANGE_END = 25;

    // Audio
    private static final int AUDIO_RANGE_START = 1;
    public static final int TYPE_MP3 = 1;
    public static final int TYPE_M4A = 2;
    public static final int TYPE_WAV = 3;
    public static final int TYPE_AMR = 4;
    public static final int TYPE_AWB = 5;
    public static final int TYPE_WMA = 6;
    public static final int TYPE_OGG = 7;
    private static final int AUDIO_RANGE_END = 7;

    // Midi
    private static final int MIDI_RANGE_START = 11;
    public static final int TYPE_MID = 11;
    public static final int TYPE_SMF = 12;
    public static final int TYPE_IMY = 13;
    private static final int MIDI_RANGE_END = 13;

    // Image
    private static final int IMAGE_RANGE_START = 31;
    public static final int TYPE_JPG = 31;
    public static final int TYPE_GIF = 32;
    public static final int TYPE_PNG = 33;
    public static final int TYPE_BMP = 34;
    public static final int TYPE_WBMP = 35;
    private static final int IMAGE_RANGE_END = 35;

    // Playlist
    private static final int PLAYLIST_RANGE_START = 41;
    public static final int TYPE_M3U = 41;
    public static final int TYPE_PLS = 42;
    public static final int TYPE_WPL = 43;
    private static final int PLAYLIST_RANGE_END = 43;

    static {
        // Audio
        register("MP3", TYPE_MP3, "audio/mpeg");
        register("M4A", TYPE_M4A, "audio/mp4");
        register("WAV", TYPE_WAV, "audio/x-wav");
        register("AMR", TYPE_AMR, "audio/amr");
        register("AWB", TYPE_AWB, "audio/amr-wb");
        register("WMA", TYPE_WMA, "audio/x-ms-wma");
        register("OGG", TYPE_OGG, "application/ogg");
        register("MID", TYPE_MID, "audio/midi");
        register("XMF", TYPE_MID, "audio/midi");
        register("RTTTL", TYPE_MID, "audio/midi");
        register("SMF", TYPE_SMF, "audio/sp-midi");
        register("IMY", TYPE_IMY, "audio/imelody");

        // Video
        register("MP4", TYPE_MP4, "video/mp4");
        register("M4V", TYPE_M4V, "video/mp4");
        register("3GP", TYPE_3GP, "video/3gpp");
        register("3GPP", TYPE_3GP, "video/3gpp");
        register("3G2", TYPE_3G2, "video/3gpp2");
        register("3GPP2", TYPE_3G2, "video/3gpp2");
        register("WMV", TYPE_WMV, "video/x-ms-wmv");

        // Image
        register("JPG", TYPE_JPG, "image/jpeg");
        register("JPEG", TYPE_JPG, "image/jpeg");
        register("GIF", TYPE_GIF, "image/gif");
        register("PNG", TYPE_PNG, "image/png");
        register("BMP", TYPE_BMP, "image/x-ms-bmp");
        register("WBMP", TYPE_WBMP, "image/vnd.wap.wbmp");

        // Playlist
        register("M3U", TYPE_M3U, "audio/x-mpegurl");
        register("PLS", TYPE_PLS, "audio/x-scpls");
        register("WPL", TYPE_WPL, "application/vnd.ms-wpl");

        // Adds a comma only before the second and later entries, so the list has no leading or
        // trailing separator.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = ENTRIES_BY_EXTENSION.keySet().iterator();

        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(iterator.next());
        }
        EXTENSIONS = builder.toString();
    }

    /**
     * Drops everything from the first question mark on, so "song.mp3?t=5" becomes "song.mp3".
     * Lookup does not do this itself, so a URL with a query would yield the extension "MP3?T=5"
     * and no match.
     */
    public static String stripQuery(String mediaPath) {
        return mediaPath.replaceAll("\\?.*","");
    }

    public static boolean isImage(String filePath) {
        MimeEntry entry = lookup(filePath);
        return entry != null && isImageType(entry.code);
    }

    public static boolean isAudio(String filePath) {
        MimeEntry entry = lookup(filePath);
        return entry != null && isAudioType(entry.code);
    }

    /**
     * Returns 0 for an unregistered MIME type, and 0 lies outside every category range, so the
     * type checks all report false for it.
     */
    public static int getCode(String mime) {
        Integer i = CODES_BY_MIME.get(mime);
        if (i == null) return 0;
        else return i;
    }

    public static boolean isVideo(String filePath) {
        MimeEntry entry = lookup(filePath);
        return entry != null && isVideoType(entry.code);
    }

    public static String getMimeType(String filePath) {
        MimeEntry entry = lookup(filePath);
        // Unknown or missing extensions give an empty string.
        return entry != null ? entry.mimeType : "";
    }

    /**
     * A repeated extension or MIME type replaces the earlier entry in its table.
     */
    static void register(String extension, int type, String mimeType) {
        ENTRIES_BY_EXTENSION.put(extension, new MimeEntry(type, mimeType));
        CODES_BY_MIME.put(mimeType, new Integer(type));
    }

    /**
     * Upper-cases with Locale.ROOT, so "Photo.JpEg" finds JPEG. A path with no dot, or one ending
     * in a dot, returns null.
     */
    public static MimeEntry lookup(String filePath) {
        int index = filePath.lastIndexOf(".");
        if (index < 0) return null;
        return ENTRIES_BY_EXTENSION.get(
                filePath.substring(index + 1).toUpperCase(Locale.ROOT));
    }

    /**
     * MIDI codes 11 to 13 count as audio too, so isAudio("tune.mid") is true.
     */
    public static boolean isAudioType(int type) {
        return (type >= AUDIO_RANGE_START && type <= AUDIO_RANGE_END)
                || (type >= MIDI_RANGE_START && type <= MIDI_RANGE_END);
    }

    public static boolean isVideoType(int type) {
        return type >= VIDEO_RANGE_START && type <= VIDEO_RANGE_END;
    }

    public static boolean isImageType(int type) {
        return type >= IMAGE_RANGE_START && type <= IMAGE_RANGE_END;
    }

    /**
     * Playlist codes 41 to 43 fall in no other range, so isAudio, isVideo and isImage all return
     * false for M3U, PLS and WPL.
     */
    public static boolean isPlaylistType(int type) {
        return (type >= PLAYLIST_RANGE_START && type <= PLAYLIST_RANGE_END);
    }
}
