/*
 * Scans WeChat folders by item type, in parallel, and reports each file it finds through a
 * CleanCallback. setCallback gets a map from type to folders from buildPaths and starts one
 * io-thread task per type. Each task walks its folders with FileScanner, walks the saved folders
 * too for images and videos, and then reports its type as done. The tasks share finishedCount, so
 * only the last task to finish fires onFinished. listAccounts finds the per-account folders under
 * both MicroMsg roots.
 */
package com.lanlevio.cleaner.function.wechat;

import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lib.common.utils.FileUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Scans WeChat data folders by item type: 1 junk, 2 cache, 3 received files, 4 images, 5 videos,
 * 6 voice and 7 emoji. Files saved by the user (the WeiXin folder) are found with state 1, chat
 * files with state 0.
 */
public class WechatCleanManager {

    /**
     * Account folders under tencent/MicroMsg are named by a 32-digit hex hash.
     */
    private static final Pattern ACCOUNT_DIR = Pattern.compile("^[0-9a-f]{32}$");

    /**
     * Counts the types that have reported onTypeCleaned, so the last one can be detected by
     * comparing with the number of types (7). It is only incremented when a callback is given.
     */
    private final AtomicInteger finishedCount = new AtomicInteger();

    public static WechatCleanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts a scan that reports to callback: each type runs on an io thread, onTypeCleaned fires
     * once per type and onFinished once, after the last type.
     */
    public void setCallback(final CleanCallback callback) {
        // Without this reset, a second scan would count on from 7 and never equal paths.size(), so
        // onFinished would not fire.
        finishedCount.set(0);
        final Map<Integer, List<String>> paths = buildPaths();
        for (final Map.Entry<Integer, List<String>> entry : paths.entrySet()) {
            // Each type is its own task on an io thread, so calls for different types interleave
            // and the callback is called from several threads at once.
            Completable.create(unused -> {
                int type = entry.getKey();
                for (String path : entry.getValue()) {
                    scan(type, new File(path), callback);
                }
                // Only images and videos add the folders of files the user saved, reported with
                // the active state.
                if (type == 4 || type == 5) {
                    scanSaved(type, callback);
                }
                if (callback != null) {
                    callback.onTypeCleaned(type);
                    // incrementAndGet is atomic, so with 7 types exactly one task sees 7 here and
                    // fires onFinished.
                    if (finishedCount.incrementAndGet() == paths.size()) {
                        callback.onFinished();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Types 1 to 3 start with fixed folders, and types 4 to 7 start empty and get one folder per
     * account. Type 2 also gets sns and avatar per account. Example: one account hash under
     * tencent/MicroMsg and none under Android/data gives type 4 one image2 path. With no accounts,
     * types 6 and 7 scan nothing.
     */
    private Map<Integer, List<String>> buildPaths() {
        String root = FileUtils.getStoragePath();
        String microMsg = root + "/tencent/MicroMsg";
        String dataMsg = root + "/Android/data/com.tencent.mm/MicroMsg";
        Map<Integer, List<String>> map = new HashMap<>();
        map.put(1, list(microMsg + "/xlog", microMsg + "/crash", microMsg + "/locallog",
                microMsg + "/CheckResUpdate", dataMsg + "/xlog", dataMsg + "/crash"));
        map.put(2, list(root + "/Android/data/com.tencent.mm/cache", microMsg + "/wxcache",
                microMsg + "/wxafiles", microMsg + "/wxanewfiles", microMsg + "/sns_ad_landingpages"));
        map.put(3, list(microMsg + "/Download", dataMsg + "/Download"));
        map.put(4, new ArrayList<>());
        map.put(5, new ArrayList<>());
        map.put(6, new ArrayList<>());
        map.put(7, new ArrayList<>());
        // Both the public MicroMsg folder and the app-data one are searched; a missing base folder
        // yields no accounts.
        for (String base : list(microMsg, dataMsg)) {
            for (String account : listAccounts(new File(base))) {
                String dir = base + "/" + account;
                map.get(2).add(dir + "/sns");
                map.get(2).add(dir + "/avatar");
                map.get(4).add(dir + "/image2");
                map.get(5).add(dir + "/video");
                map.get(6).add(dir + "/voice2");
                map.get(7).add(dir + "/emoji");
            }
        }
        return map;
    }

    private void scan(final int type, File dir, final CleanCallback callback) {
        // Depth 1 with maxDepth -1 walks the whole tree below each folder, with no depth limit.
        FileScanner.visitDirectory(dir, 1, -1, (f, size) -> {
            // Chat videos come with a thumbnail next to them; only the videos count.
            if (type == 5 && !f.getName().endsWith(".mp4")) {
                return;
            }
            if (callback != null) {
                callback.onItemFound(type, new FileItem(f));
            }
        });
    }

    /**
     * Images and videos the user saved from WeChat sit in tencent/MicroMsg/WeiXin and
     * Pictures/WeiXin.
     */
    private void scanSaved(final int type, final CleanCallback callback) {
        String root = FileUtils.getStoragePath();
        for (String path : list(root + "/tencent/MicroMsg/WeiXin", root + "/Pictures/WeiXin")) {
            // maxDepth 1 takes only the files directly in the saved folder; its sub-folders are
            // skipped.
            FileScanner.visitDirectory(new File(path), 1, 1, (f, size) -> {
                boolean video = f.getName().endsWith(".mp4");
                // For type 5 this keeps .mp4 files, and for type 4 it keeps every other file. A
                // photo.jpg is reported as an image and a clip.mp4 as a video, never both.
                if (video == (type == 5) && callback != null) {
                    callback.onItemFound(type, new FileItem(FileItem.STATE_ACTIVE, f));
                }
            });
        }
    }

    /**
     * Returns folder names only, not paths. Files and names that are not 32 lowercase hex digits
     * are skipped, and an unreadable folder gives an empty list.
     */
    private List<String> listAccounts(File dir) {
        List<String> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && ACCOUNT_DIR.matcher(file.getName()).matches()) {
                    result.add(file.getName());
                }
            }
        }
        return result;
    }

    /**
     * Returns a growable ArrayList because buildPaths appends sns and avatar folders to the type 2
     * list built here.
     */
    private static List<String> list(String... paths) {
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            result.add(path);
        }
        return result;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class InstanceHolder {
        static final WechatCleanManager INSTANCE = new WechatCleanManager();
    }
}
