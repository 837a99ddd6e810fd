/*
 * Helpers shared by the scanners for resolving stored paths and grouping database entries by
 * package.
 */
package com.lanlevio.cleaner.function.scanner;

import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheUtils {

    public static String prefixPath(String filePath) {
        // Plain string concatenation: no separator is inserted between the two parts.
        return FileUtils.getStoragePath() + filePath;
    }

    public static Map<String, List<RubbishEntity>> groupByPackage(List<RubbishEntity> entityList) {
        // HashMap gives no key order, so scanners visit packages in arbitrary order; every list in
        // the map holds at least one entity, and a null package name becomes a null key.
        Map<String, List<RubbishEntity>> result = new HashMap<>();
        for (RubbishEntity entity : entityList) {
            List<RubbishEntity> list = result.get(entity.packageName);
            if (list == null) {
                list = new ArrayList<>();
                result.put(entity.packageName, list);
            }
            list.add(entity);
        }
        return result;
    }

}
