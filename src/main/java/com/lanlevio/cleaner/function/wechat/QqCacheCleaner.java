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

/**
 * Scans QQ data folders by category. The keys are 2 cache, 3 received files, 4 chat images, 5
 * videos and 6 voice.
 */
public class QqCacheCleaner {

    private static final String logTag = "QQCleanManager";

    private Map<Integer, List<String>> pathsByType = new HashMap<>();

    private AtomicInteger finishedCount = new AtomicInteger();

    public QqCacheCleaner() {
        initPaths();
    }

    /**
     * Runs from the constructor, so every path is absolute under the storage root as it was at
     * creation time.
     */
    private void initPaths() {
        List<String> list3 = new ArrayList<>();
        list3.add(resolvePath("/.qmt"));
        list3.add(resolvePath("/tencent/blob/mqq"));
        list3.add(resolvePath("/Tencent/Midas/log"));
        list3.add(resolvePath("/Qmap/RasterMap/Grid"));
        list3.add(resolvePath("/Tencent/MobileQQ/iar"));
        list3.add(resolvePath("/Tencent/MobileQQ/kata"));
        list3.add(resolvePath("/tencent/MobileQQ/card"));
        list3.add(resolvePath("/Tencent/MobileQQ/emoji"));
        list3.add(resolvePath("/Tencent/MobileQQ/thumb"));
        list3.add(resolvePath("/Tencent/MobileQQ/early"));
        list3.add(resolvePath("/.AppCenterWebBuffer_QQ"));
        list3.add(resolvePath("/Tencent/MobileQQ/.gift"));
        list3.add(resolvePath("/Tencent/tassistant/pic"));
        list3.add(resolvePath("/Tencent/tassistant/log"));
        list3.add(resolvePath("/Tencent/tassistant/cache"));
        list3.add(resolvePath("/Tencent/MobileQQ/.apollo"));
        list3.add(resolvePath("/Tencent/MobileQQ/appicon"));
        list3.add(resolvePath("/Tencent/MobileQQ/ar_model"));
        list3.add(resolvePath("/Tencent/MobileQQ/portrait"));
        list3.add(resolvePath("/Tencent/MobileQQ/.pendant"));


        list3.add(resolvePath("/Tencent/MobileQQ/DoutuRes"));
        list3.add(resolvePath("/Tencent/MobileQQ/photoplus"));
        list3.add(resolvePath("/Tencent/MobileQQ/status_ic"));
        list3.add(resolvePath("/Tencent/MobileQQ/RedPacket"));
        list3.add(resolvePath("/Tencent/MobileQQ/qqconnect"));
        list3.add(resolvePath("/Tencent/MobileQQ/voicechange"));
        list3.add(resolvePath("/Tencent/MobileQQ/profilecard"));
        list3.add(resolvePath("/Tencent/MobileQQ/WebViewCheck"));
        list3.add(resolvePath("/Tencent/MobileQQ/babyQIconRes"));
        list3.add(resolvePath("/Tencent/MobileQQ/msgpushnotify"));
        list3.add(resolvePath("/QQSecureDownload/.CacheADImage"));
        list3.add(resolvePath("/Tencent/qzone/.AppCenterImgCache"));
        list3.add(resolvePath("/Tencent/tbs/com.tencent.mobileqq"));

        list3.add(resolvePath("/Tencent/MobileQQ/signaturetemplate"));
        list3.add(resolvePath("/Tencent/wtlogin/com.tencent.mobileqq"));
        list3.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/file"));
        list3.add(resolvePath("/Android/data/com.tencent.mobileqq/files/.info"));


        list3.add(resolvePath("/Android/data/com.tencent.mobileqq/files/tbslog"));

        list3.add(resolvePath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        list3.add(resolvePath("/Tencent/MobileQQ/diskcache"));
        list3.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        list3.add(resolvePath("/Android/data/com.qzone"));
        list3.add(resolvePath("/Android/data/com.tencent.mobileqq/qzone"));

        pathsByType.put(2, list3);

        List<String> list = new ArrayList<>();
        list.add(resolvePath("/tencent/MobileQQ/chatpic"));
        list.add(resolvePath("/tencent/MobileQQ/shortvideo/thumbs"));
        list.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        list.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        pathsByType.put(4, list);

        // mp4
        List<String> list1 = new ArrayList<>();
        list1.add(resolvePath("/tencent/MobileQQ/shortvideo"));
        list1.add(resolvePath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        list1.add(resolvePath("/Android/data/com.tencent.mobileqq/cache/superplayer"));

        pathsByType.put(5, list1);
        //file
        List<String> list2 = new ArrayList<>();
        list2.add(resolvePath("/tencent/QQfile_recv"));
        list2.add(resolvePath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        pathsByType.put(3, list2);
        //ptt
        List<String> list4 = new ArrayList<>();
        // The asterisks are a placeholder that clean replaces with each numeric account folder
        // name.
        list4.add(resolvePath("/tencent/MobileQQ/********/ptt"));
        pathsByType.put(6, list4);
    }

    private File getMobileQqDir() {
        return new File(FileUtils.getStoragePath() +"/tencent/MobileQQ");
    }

    private String rootPath;

    private String getRootDir() {
        // The root is read once and cached for the lifetime of the instance.
        if (rootPath == null) {
            rootPath = FileUtils.getStoragePath();
        }
        return rootPath;
    }

    private void resetCounter() {
        finishedCount.set(0);
    }

    public static QqCacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private String resolvePath(String path) {
        return getRootDir() + path;
    }

    /**
     * Each category is scanned separately, and onTypeCleaned fires once per category. onFinished
     * fires once, when the last category finishes in whatever order.
     */
    public void clean(final CleanCallback callback) {
        // The counter must be zeroed before any category finishes, or onFinished would not fire on
        // a second run.
        resetCounter();

        Iterator<Map.Entry<Integer, List<String>>> iterator = pathsByType.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, List<String>> next = iterator.next();
            Completable.create(unused -> {
                Integer type = next.getKey();
                List<String> value = next.getValue();
				File movesDir = null;
				// Videos and images also get a shallow scan of one shared folder in addition to
				// their category paths.
				if (5 == type) {

					movesDir = new File(getRootDir(), "/Movies");
				} else if (4 == type) {

					movesDir = new File(getRootDir(), "/Tencent/QQ_Images");
				}
				if (movesDir != null) {
                    scanDirectory(type, movesDir, callback);
                }
                final String suffix = suffixFor(type);
                Iterator<String> iterator1 = value.iterator();
                while (iterator1.hasNext()) {
                    final String next1 = iterator1.next();
                    // Placeholder paths expand into one scan per account folder. With no account
                    // folders, nothing is scanned.
                    if (next1.contains("********")) {
                        List<String> userDirs = listUserDirs();
                        for (String dir : userDirs) {
                            String realPath = next1.replace("********", dir);
                            scanPath(type, realPath, suffix, callback);
                        }
                    } else {
                        scanPath(type, next1, suffix, callback);
                    }
                }
				if (callback != null) {
                    callback.onTypeCleaned(type);
                }
				// incrementAndGet is atomic, so exactly one category sees the count reach the
				// total number of categories.
				if ((finishedCount.incrementAndGet() == pathsByType.size()) && callback != null) {

					callback.onFinished();
				}
			}).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    private void scanPath(final int type, String path, final String suffix, final CleanCallback callback) {
        FileScanner.visitDirectory(new File(path), 1, -1, (f, size) -> {
            // An empty suffix accepts every file. Only videos filter, on ".mp4".
            if ((TextUtils.isEmpty(suffix) || f.getAbsolutePath().endsWith(suffix)) && callback != null
                    ) {
                callback.onItemFound(type, new FileItem(f));
            }
        });
    }

    private void scanDirectory(final int type, File file, final CleanCallback callback) {
        final String suffix = suffixFor(type);
        FileScanner.visitDirectory(file, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onFile(File f, long fileSize) {
                String fileName = f.getAbsolutePath();
				String name = f.getName();
				// In the shared Movies folder, only names starting with "QQ视频" count as QQ videos.
				if ((5 == type) && !name.startsWith("QQ视频")) {
					return;
				}

				if (fileName.endsWith(suffix) && callback != null) {

					FileItem item = new FileItem(1, f);

					callback.onItemFound(type, item);

				}
			}
        });
    }

    /**
     * Collects names under tencent/MobileQQ made only of digits, at least five of them. For
     * example, "12345" matches and "1234" does not.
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
     * Only category 5 has a suffix. All others return "", which means no filter.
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

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees it is built only once.
     */
    private static class InstanceHolder {
        static QqCacheCleaner INSTANCE = new QqCacheCleaner();
    }
}
