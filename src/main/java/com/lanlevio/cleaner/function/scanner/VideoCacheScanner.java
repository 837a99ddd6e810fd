/*
 * Builds the video cache category from every video entry in the database, without filtering by
 * installed packages. Entries are grouped per package, measured on disk and reported as groups,
 * and the non-empty groups are pre-checked and collected.
 */
package com.lanlevio.cleaner.function.scanner;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCacheScanner implements ScanCallback {

    @Override
    public void scan(ScanResultListener listener) {
        RubbishCategory category = new RubbishCategory("视频缓存", new ArrayList<>());
        Map<String, List<RubbishEntity>> result = CacheUtils.groupByPackage(RubbishHelper.getVideoRubbish());
        for (String packageName : result.keySet()) {
            List<RubbishEntity> entityList = result.get(packageName);

            // groupByPackage never creates an empty list, so get(0) always has an entity; the
            // first entry's stored appName labels the whole group instead of a package-manager
            // lookup.
            AppRubbishGroup group = new AppRubbishGroup(packageName, entityList.get(0).appName);
            for (RubbishEntity entity : entityList) {
                entity.filePath = CacheUtils.prefixPath(entity.filePath);
                long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                group.tryAddItem(entity, size);
            }

            if (listener != null) {
                listener.onGroupFound(group);
            }

            if (group.getTotalSize() > 0) {
                group.setChecked(true);
                category.addSubGroup(group);
            }
        }

        if (listener != null) {
            listener.onFinished(category);
        }
    }
}
