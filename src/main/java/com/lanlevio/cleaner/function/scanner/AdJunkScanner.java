/*
 * Finds ad-related junk recorded for installed packages, groups it per package, measures each
 * entry on disk, and reports each group to the listener as it is built, then the whole category
 * once at the end. Groups are reported even when empty, but only those with a positive total size
 * are pre-checked and added to the category.
 */
package com.lanlevio.cleaner.function.scanner;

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

public class AdJunkScanner implements ScanCallback {

    private AdJunkScanner.ScanResultListener listener;

    @Override
    public void scan(ScanResultListener listener) {
        RubbishCategory category = new RubbishCategory("广告垃圾", new ArrayList<>());
        this.listener = listener;

        List<String> installedPackages = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        // The database query is passed the installed package names as its filter.
        List<RubbishEntity> adRubbishList = RubbishHelper.getAdRubbishIn(installedPackages);

        Map<String, List<RubbishEntity>> result = CacheUtils.groupByPackage(adRubbishList);
        for (String packageName : result.keySet()) {
            List<RubbishEntity> entityList = result.get(packageName);

            String appName = AppUtils.getAppLabel(BaseApplication.getInstance(), packageName);
            AppRubbishGroup group = new AppRubbishGroup(packageName, appName);
            for (RubbishEntity entity : entityList) {
                // The stored path is joined onto the storage root here, and the entity keeps the
                // joined path for later use.
                entity.filePath = CacheUtils.prefixPath(entity.filePath);
                long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                group.tryAddItem(entity, size);
            }

            if (this.listener != null) {
                this.listener.onGroupFound(group);
            }

            if (group.getTotalSize() > 0) {
                group.setChecked(true);
                category.addSubGroup(group);
            }
        }

        // onFinished is called once, after every package group has been processed.
        if (this.listener != null) {
            this.listener.onFinished(category);
        }
    }

}
