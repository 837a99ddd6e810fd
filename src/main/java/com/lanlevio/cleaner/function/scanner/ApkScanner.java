/*
 * Collects APK archives listed in the MediaStore files table on external storage and turns each
 * parseable one into a per-app group with its label and icon. Each group is added to the category
 * and reported to the listener as it is found. Rows with an empty path, a path not ending in .apk,
 * or an archive the package manager cannot read are skipped. The listener's onFinished runs from
 * the finally block, so it fires once even when the query returns null or an exception is thrown.
 */
package com.lanlevio.cleaner.function.scanner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;

import java.util.ArrayList;

public class ApkScanner implements ScanCallback {

    @Override
    public void scan(ScanResultListener listener) {
        RubbishCategory category = new RubbishCategory("安装包文件", new ArrayList<>());

        String[] columns = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE};
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    columns, null, null, null);

            // Returning here still runs the finally block, so the listener receives an empty
            // category.
            if (cursor == null) {
                return;
            }

            int indexOfData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int indexOfSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            while (cursor.moveToNext()) {
                String path = cursor.getString(indexOfData);
                // The size comes from the MediaStore row rather than from measuring the file on
                // disk.
                long size = cursor.getLong(indexOfSize);
                // Matching is by suffix only and is case-sensitive, so a name ending in ".APK" is
                // skipped.
                if (TextUtils.isEmpty(path) || !path.endsWith(".apk")) {
                    continue;
                }

                AppRubbishGroup group = parseApk(path, size);
                if (group == null) {
                    continue;
                }

                category.addSubGroup(group);
                if (listener != null) {
                    listener.onGroupFound(group);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onFinished(category);
            }
        }
    }

    /**
     * Builds a one-entry group for the archive, or returns null when getPackageArchiveInfo cannot
     * parse it; the entity keeps the MediaStore size and is tagged with the group name TYPE_APK.
     */
    private AppRubbishGroup parseApk(String apkPath, long apkFileSize) {
        RubbishEntity entity = new RubbishEntity();
        entity.size = apkFileSize;
        entity.filePath = apkPath;
        entity.groupName = "TYPE_APK";

        PackageManager pm = BaseApplication.getInstance().getPackageManager();

        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            // Point the archive's application info at the file so label and icon can be loaded
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            applicationInfo.sourceDir = apkPath;
            applicationInfo.publicSourceDir = apkPath;

            String packageName = packageInfo.packageName;
            entity.appName = (String) applicationInfo.loadLabel(pm);
            entity.packageName = packageName;

            Drawable icon = applicationInfo.loadIcon(pm);
            AppRubbishGroup group = new AppRubbishGroup(packageName, entity.appName, icon);

            group.tryAddItem(entity, apkFileSize);
            return group;
        } else {
            return null;
        }
    }

}
