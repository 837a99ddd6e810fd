/*
 * Reports leftover files of apps that are no longer installed. The database is queried with the
 * installed package names to exclude, results are grouped per package, each path is measured on
 * disk, and each group is reported as it is built. Every group shares the same residue icon, and
 * only groups with a positive size are pre-checked and added to the final category.
 */
package com.lanlevio.cleaner.function.scanner;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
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

public class ResidueScanner implements ScanCallback {

    /**
     * Loaded once in the constructor and shared by every group this scanner creates.
     */
    private Drawable icon;

    private ResidueScanner.ScanResultListener listener;

    public ResidueScanner() {
        icon = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_clean_detail_residue);
    }

    @Override
    public void scan(ScanResultListener listener) {
        RubbishCategory category = new RubbishCategory("卸载残留", new ArrayList<>());
        this.listener = listener;

        List<String> installedPackages = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
        List<RubbishEntity> residueRubbishList = RubbishHelper.getResidueRubbishExcluding(installedPackages);

        Map<String, List<RubbishEntity>> result = CacheUtils.groupByPackage(residueRubbishList);
        for (String packageName : result.keySet()) {
            List<RubbishEntity> entityList = result.get(packageName);

            // The label set here is overwritten below from the entity records.
            String appName = AppUtils.getAppLabel(BaseApplication.getInstance(), packageName);
            AppRubbishGroup group = new AppRubbishGroup(packageName, appName, icon);
            for (RubbishEntity entity : entityList) {
                entity.filePath = CacheUtils.prefixPath(entity.filePath);
                long size = FileUtils.getFolderSize(new File(entity.filePath));
                entity.size = size;
                group.tryAddItem(entity, size);

                // Called for each entity, so the group ends up labelled with the last entity's
                // appName.
                group.setLabel(entity.appName);
            }

            if (this.listener != null) {
                this.listener.onGroupFound(group);
            }

            if (group.getTotalSize() > 0) {
                group.setChecked(true);
                category.addSubGroup(group);
            }
        }

        if (this.listener != null) {
            this.listener.onFinished(category);
        }
    }
}
