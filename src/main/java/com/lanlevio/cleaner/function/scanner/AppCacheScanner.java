/*
 * Measures app cache in two passes: first the cache paths recorded for installed packages, grouped
 * per package, then the default cache folder of each remaining installed package. Each package
 * handled in the first pass is removed from the installed list, which limits the second pass to
 * the rest. Both passes report groups as they are found and add pre-checked groups with a positive
 * size to the category, which is delivered once through onFinished.
 */
package com.lanlevio.cleaner.function.scanner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppCacheScanner implements ScanCallback {

    /**
     * Fetched once in the constructor and used to read application flags in the second pass.
     */
    private PackageManager pm;

    private ScanCallback.ScanResultListener listener;

    public AppCacheScanner() {
        pm = BaseApplication.getInstance().getPackageManager();
    }

    @Override
    public void scan(ScanResultListener listener) {
        RubbishCategory category = new RubbishCategory("应用缓存", new ArrayList<>());
        this.listener = listener;

        List<String> installedPackages = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishEntity> cacheRubbishList = RubbishHelper.getCacheRubbishIn(installedPackages);

        Map<String, List<RubbishEntity>> result = CacheUtils.groupByPackage(cacheRubbishList);
        for (String packageName : result.keySet()) {
            List<RubbishEntity> entityList = result.get(packageName);

            String appName = AppUtils.getAppLabel(BaseApplication.getInstance(), packageName);
            AppRubbishGroup group = new AppRubbishGroup(packageName, appName);
            for (RubbishEntity entity : entityList) {
                entity.filePath = CacheUtils.prefixPath(entity.filePath);
                long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                group.tryAddItem(entity, size);
            }

            if (this.listener != null) {
                this.listener.onGroupFound(group);
            }

            // Groups from the first pass are reported even with zero size, but only non-empty ones
            // reach the category.
            if (group.getTotalSize() > 0) {
                group.setChecked(true);
                category.addSubGroup(group);
            }

            // This removal changes the list returned by getInstalledPackageNames; without it the
            // second pass would measure these packages again.
            installedPackages.remove(packageName);
        }

        // Remaining installed packages: measure their cache folder directly
        for (String packageName : installedPackages) {

            try {
                // If the package cannot be found, the exception is logged and the package is not
                // skipped, so it is still measured below.
                int flag = pm.getApplicationInfo(packageName, 0).flags;
                // Ignore system app
                if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Skip this app itself
            if (packageName.equals(BaseApplication.getInstance().getPackageName())) {
                continue;
            }

            AppRubbishGroup group = new AppRubbishGroup(packageName, AppUtils.getAppLabel(BaseApplication.getInstance(), packageName));
            RubbishEntity entity = new RubbishEntity();
            entity.packageName = packageName;
            entity.filePath = FileUtils.getAppCacheDir(packageName);
            long size = FileUtils.getFolderSize(new File(entity.filePath));
            entity.size = size;
            // Empty or missing folders are skipped before reporting, so unlike the first pass no
            // zero-size group is sent.
            if (size <= 0) {
                continue;
            }
            group.tryAddItem(entity, size);

            category.addSubGroup(group);

            group.setChecked(true);

            if (listener != null) {
                listener.onGroupFound(group);
            }
        }

        if (this.listener != null) {
            this.listener.onFinished(category);
        }
    }
}
