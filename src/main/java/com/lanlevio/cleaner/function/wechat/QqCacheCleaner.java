/*
 * Collects QQ-related files from shared storage, grouped by numeric type, and reports each one to
 * a callback. The constructor builds a map from type to absolute directory paths. clean() then
 * starts one background task per type on the RxJava io scheduler. Each task scans any extra fixed
 * folder for its type, walks every listed path, and reports matching files. It then signals that
 * the type is done, and when the shared counter reaches the number of types, signals that the
 * whole scan finished. Nothing here deletes files; that is left to the callback.
 */
package com.lanlevio.cleaner.function.wechat;

import android.text.TextUtils;

import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lib.common.utils.FileUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QqCacheCleaner {

    private static final String logTag = "QQCleanManager";

    /**
     * Maps each type to its directory list. It is filled once by the constructor and only read
     * afterwards. Its size, five, is the number of task completions clean() waits for.
     */
    private Map<Integer, List<String>> pathsByType = new HashMap<>();

    /**
     * Counts finished type tasks in one clean() run. It is atomic because each task increments it
     * from its own io thread.
     */
    private AtomicInteger finishedCount = new AtomicInteger();

    public QqCacheCleaner() {
        initPaths();
    }

    /**
     * Keys 2 to 6 group the folders; the inline notes mark 5 as mp4, 3 as file and 6 as ptt. Every
     * path is made absolute with the storage root here, at construction time.
     */
    private void initPaths() {
        List<String> cachePaths = new ArrayList<>();
        cachePaths.add(resolvePath("/.qmt"));
        cachePaths.add(resolvePath("/tencent/blob/mqq"));
        cachePaths.add(resolvePath("/Tencent/Midas/log"));
        cachePaths.add(resolvePath("/Qmap/RasterMap/Grid"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/iar"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/kata"));
        cachePaths.add(resolvePath("/tencent/MobileQQ/card"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/emoji"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/thumb"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/early"));
        cachePaths.add(resolvePath("/.AppCenterWebBuffer_QQ"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/.gift"));
        cachePaths.add(resolvePath("/Tencent/tassistant/pic"));
        cachePaths.add(resolvePath("/Tencent/tassistant/log"));
        cachePaths.add(resolvePath("/Tencent/tassistant/cache"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/.apollo"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/appicon"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/ar_model"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/portrait"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/.pendant"));


        cachePaths.add(resolvePath("/Tencent/MobileQQ/DoutuRes"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/photoplus"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/status_ic"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/RedPacket"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/qqconnect"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/voicechange"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/profilecard"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/WebViewCheck"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/babyQIconRes"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/msgpushnotify"));
        cachePaths.add(resolvePath("/QQSecureDownload/.CacheADImage"));
        cachePaths.add(resolvePath("/Tencent/qzone/.AppCenterImgCache"));
        cachePaths.add(resolvePath("/Tencent/tbs/com.tencent.mobileqq"));

        cachePaths.add(resolvePath("/Tencent/MobileQQ/signaturetemplate"));
        cachePaths.add(resolvePath("/Tencent/wtlogin/com.tencent.mobileqq"));
        cachePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/file"));
        cachePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/files/.info"));


        cachePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/files/tbslog"));

        cachePaths.add(resolvePath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        cachePaths.add(resolvePath("/Tencent/MobileQQ/diskcache"));
        cachePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        cachePaths.add(resolvePath("/Android/data/com.qzone"));
        cachePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/qzone"));

        pathsByType.put(2, cachePaths);

        List<String> imagePaths = new ArrayList<>();
        imagePaths.add(resolvePath("/tencent/MobileQQ/chatpic"));
        imagePaths.add(resolvePath("/tencent/MobileQQ/shortvideo/thumbs"));
        imagePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        imagePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        pathsByType.put(4, imagePaths);

        // mp4
        List<String> videoPaths = new ArrayList<>();
        videoPaths.add(resolvePath("/tencent/MobileQQ/shortvideo"));
        videoPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        videoPaths.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/superplayer"));

        pathsByType.put(5, videoPaths);
        //file
        List<String> filePaths = new ArrayList<>();
        filePaths.add(resolvePath("/tencent/QQfile_recv"));
        filePaths.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        pathsByType.put(3, filePaths);
        //ptt
        List<String> voicePaths = new ArrayList<>();
        // The asterisk run is a placeholder that clean() replaces with each numeric account folder
        // under MobileQQ, e.g. MobileQQ/12345/ptt.
        voicePaths.add(resolvePath("/tencent/MobileQQ/********/ptt"));
        pathsByType.put(6, voicePaths);
    }

    private File getMobileQqDir() {
        return new File(FileUtils.getStoragePath() +"/tencent/MobileQQ");
    }

    /**
     * Lazily cached storage root. It has no initialiser, so the value set during the constructor's
     * initPaths() call is kept.
     */
    private String rootPath;

    private String getRootDir() {
        if (rootPath == null) {
            rootPath = FileUtils.getStoragePath();
        }
        return rootPath;
    }

    private void resetCounter() {
        finishedCount.set(0);
    }

    /**
     * The holder class is initialised only on the first getInstance() call. The JVM runs that
     * initialisation once, so concurrent first calls all get the same instance.
     */
    public static QqCacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private String resolvePath(String path) {
        return getRootDir() + path;
    }

    /**
     * Returns at once. Results arrive on io threads, so callback methods can run concurrently and
     * off the main thread.
     */
    public void clean(final CleanCallback callback) {
        resetCounter();

        Iterator<Map.Entry<Integer, List<String>>> iterator = pathsByType.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, List<String>> next = iterator.next();
            // Each type gets its own Completable on the io scheduler, so the types are scanned in
            // parallel.
            Completable.create(unused -> {
                Integer type = next.getKey();
                List<String> value = next.getValue();
				File movesDir = null;
				// Types 5 and 4 also scan one fixed folder each, directly under the storage root,
				// before their listed paths. Other types have no such folder.
				if (5 == type) {

					movesDir = new File(getRootDir(), "/Movies");
				} else if (4 == type) {

					movesDir = new File(getRootDir(), "/Tencent/QQ_Images");
				}
				if (movesDir != null) {
                    scanDirectory(type, movesDir, callback);
                }
                final String suffix = suffixFor(type);
                Iterator<String> pathIterator = value.iterator();
                while (pathIterator.hasNext()) {
                    final String path = pathIterator.next();
                    // A placeholder path expands into one scan per numeric account folder. With no
                    // such folder, the path is skipped entirely.
                    if (path.contains("********")) {
                        List<String> userDirs = listUserDirs();
                        for (String dir : userDirs) {
                            String realPath = path.replace("********", dir);
                            scanPath(type, realPath, suffix, callback);
                        }
                    } else {
                        scanPath(type, path, suffix, callback);
                    }
                }
				// Sent after every path of this type has been walked, whether or not any file was
				// found.
				if (callback != null) {
                    callback.onTypeCleaned(type);
                }
				// Whichever task increments the counter last fires onFinished. With five types,
				// the fifth completion, in any order, reaches 5, which equals the map size.
				if ((finishedCount.incrementAndGet() == pathsByType.size()) && callback != null) {

					callback.onFinished();
				}
			}).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Walks the directory through FileScanner with arguments 1 and -1. It reports each visited
     * file whose path ends with the type's suffix. An empty suffix matches every file, so only
     * type 5 is filtered, to .mp4.
     */
    private void scanPath(final int type, String path, final String suffix, final CleanCallback callback) {
        FileScanner.visitDirectory(new File(path), 1, -1, (f, size) -> {
            if ((TextUtils.isEmpty(suffix) || f.getAbsolutePath().endsWith(suffix)) && callback != null
                    ) {
                callback.onItemFound(type, new FileItem(f));
            }
        });
    }

    /**
     * Differs from scanPath in three ways. It passes 1 and 1 to FileScanner and marks items with
     * FileItem.STATE_ACTIVE. For type 5 it keeps only names starting with the QQ video prefix,
     * e.g. "QQ视频_x.mp4" passes but "clip.mp4" does not.
     */
    private void scanDirectory(final int type, File file, final CleanCallback callback) {
        final String suffix = suffixFor(type);
        FileScanner.visitDirectory(file, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onFile(File f, long fileSize) {
                String filePath = f.getAbsolutePath();
				String name = f.getName();
				if ((5 == type) && !name.startsWith("QQ视频")) {
					return;
				}

				// For type 4 the suffix is empty, and endsWith("") is always true, so every file
				// in the image folder passes.
				if (filePath.endsWith(suffix) && callback != null) {

					FileItem item = new FileItem(FileItem.STATE_ACTIVE, f);

					callback.onItemFound(type, item);

				}
			}
        });
    }

    /**
     * Collects names of direct children of tencent/MobileQQ that consist only of five or more
     * digits. For example, "123456" matches, but "1234" and "abc123" do not, and files qualify as
     * well as folders. Returns an empty list when the folder is missing, empty or unreadable.
     */
    private List<String> listUserDirs() {
        List<String> result = new ArrayList<>();
        final Pattern pattern = Pattern.compile("^\\d{5,}$");
        File pathFile = getMobileQqDir();
        if (pathFile != null && pathFile.exists() && pathFile.isDirectory()) {
            File[] files = pathFile.listFiles();
            if (files == null || files.length <= 0) {
                return result;
            }
            for (File file : files) {
                String name = file.getName();
                Matcher mc = pattern.matcher(name);
                if (mc.matches()) {
                    result.add(file.getName());
                }
            }
        }
        return result;
    }

    /**
     * Only type 5 has a suffix. Every other type returns an empty string, which the scanners treat
     * as matching everything.
     */
    private String suffixFor(int type) {
        switch (type) {
            case 5:
                return ".mp4";
            default:
                break;
        }
        return "";
    }

    private static class InstanceHolder {
        static QqCacheCleaner INSTANCE = new QqCacheCleaner();
    }
}
