package com.lib.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具：外部存储路径、文件夹大小、删除、大小显示、图片读写。
 */
public class FileUtils {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * Root of the shared external storage, without a trailing slash, so callers append
     * "/tencent/..." or a stored relative path.
     */
    public static String getStoragePath() {
        return getStorageDirectory().getAbsolutePath();
    }

    public static File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The app's cache folder on external storage, e.g. /sdcard/Android/data/com.foo/cache. It may
     * not exist.
     */
    public static String getAppCacheDir(String packageName) {
        return getStoragePath() + "/Android/data/" + packageName + "/cache";
    }

    /**
     * Bytes under a path: a file's length, or the sum over a folder's whole tree. A missing path
     * or an unreadable folder counts 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file or a folder with everything in it. True only when the path existed and is
     * gone afterwards; a missing path or a tree that could not be removed fully gives false.
     */
    public static boolean deleteFileOrDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        deleteTree(file);
        return !file.exists();
    }

    /**
     * Deletes a path through the file API; the same rule as {@link #deleteFileOrDirectory}.
     */
    public static boolean deletePath(String path) {
        return deleteFileOrDirectory(path);
    }

    /**
     * Deletes one file; false when it was missing or could not be deleted.
     */
    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    private static void deleteTree(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Creates the folder and its missing parents. True when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Size for display: "0B", "512B", "1.50KB", "12.35MB", "2.00GB" (1024 steps, two decimals
     * from KB up).
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        if (size < KB) {
            return size + "B";
        }
        DecimalFormat format = new DecimalFormat("#0.00");
        if (size < MB) {
            return format.format((double) size / KB) + "KB";
        }
        if (size < GB) {
            return format.format((double) size / MB) + "MB";
        }
        return format.format((double) size / GB) + "GB";
    }

    /**
     * True for a ".nomedia" marker file.
     */
    public static boolean isNoMediaFile(File file) {
        return file != null && ".nomedia".equalsIgnoreCase(file.getName());
    }

    /**
     * Null when the file is missing or is no image.
     */
    public static Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap to path in the given format, creating parent folders. False on failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves a drawable (e.g. an app icon) as a PNG at path. False when it has no size.
     */
    public static boolean saveDrawable(String path, Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return false;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return saveBitmap(bitmap, path, 100, Bitmap.CompressFormat.PNG);
    }

    /**
     * File path behind a picked Uri (file://, a storage or media document, or a content Uri with
     * a data column). Null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length == 2) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    return getStoragePath() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
