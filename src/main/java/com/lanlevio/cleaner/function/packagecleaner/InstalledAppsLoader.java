package com.lanlevio.cleaner.function.packagecleaner;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scanner.ScanCallback;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the scanned app groups into an installed and an uninstalled group.
 */
class InstalledAppsLoader implements ScanCallback.ScanResultListener {
    final MediaScanViewModel viewModel;
    final ObservableEmitter emitter;

    InstalledAppsLoader(MediaScanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onFinished(RubbishCategory result) {
        List<SizedGroup> groups = new ArrayList<>();
        List<FileItem> installGroup = new ArrayList<>();
        List<FileItem> uninstalledGroup = new ArrayList<>();
        if (result != null) {
            List<AppRubbishGroup> appGroups = result.getSubGroups();
            if (appGroups != null) {
                List<String> allInstalledPkgNames = AppUtils.getInstalledPackageNames(BaseApplication.getInstance());
                for (AppRubbishGroup group : appGroups) {
                    List<RubbishEntity> items = group.getItems();
                    if (items != null && items.size() > 0) {
                        RubbishEntity entity = items.get(0);
                        if (entity != null) {
                            File file = new File(entity.filePath);
                            if (!file.exists()) {
                                continue;
                            }
                            FileItem appItem = new FileItem(file);
                            if (allInstalledPkgNames.contains(group.getPackageName())) {
                                installGroup.add(appItem);
                            } else {
                                uninstalledGroup.add(appItem);
                            }
                        }
                    }
                }
            }
        }
        SizedGroup installedAppGroup = new SizedGroup(BaseApplication.getInstance().getString(R.string.installed), installGroup);
        installedAppGroup.setExpanded(true);
        groups.add(installedAppGroup);
        SizedGroup uninstalledGroup2 = new SizedGroup(BaseApplication.getInstance().getString(R.string.uninstalled), uninstalledGroup);
        uninstalledGroup2.setExpanded(true);
        groups.add(uninstalledGroup2);
        emitter.onNext(groups);
        emitter.onComplete();
    }

    @Override
    public void onGroupFound(AppRubbishGroup group) {
    }
}
