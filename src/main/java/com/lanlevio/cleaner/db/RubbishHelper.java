/*
 * Wraps the DAO with encoding for stored rubbish entries. saveRubbish Base64-encodes the names and
 * root path and encrypts the file path before inserting. Each reader fetches rows by group or
 * package, decodes them in place with decodeRecord, and for some groups filters them by a package
 * list after decoding. All methods are static and go through the single AppRubbishDataBase
 * instance.
 */
package com.lanlevio.cleaner.db;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.test.RubbishCrypto;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.Base64Codec;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishHelper {

    /**
     * Returns TYPE_RESIDUE entries whose decoded package is not in excludingApps; an empty
     * exclusion list returns them all.
     */
    public static List<RubbishEntity> getResidueRubbishExcluding(List<String> excludingApps) {
        List<RubbishEntity> dataSet = new ArrayList<>();
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        List<RubbishEntity> infoList = rubbishDao.getRubbishByType("TYPE_RESIDUE");
        for (RubbishEntity info : infoList) {
            decodeRecord(info);
            // Filtering uses the decoded package name, so excludingApps holds plain package names.
            if (excludingApps.contains(info.packageName)) {
                continue;
            }
            dataSet.add(info);
        }
        return dataSet;
    }

    /**
     * Keeps only TYPE_AD entries whose decoded package appears in packages; an empty list returns
     * nothing.
     */
    public static List<RubbishEntity> getAdRubbishIn(List<String> packages) {
        List<RubbishEntity> dataSet = new ArrayList<>();
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        List<RubbishEntity> infoList = rubbishDao.getRubbishByType("TYPE_AD");
        for (RubbishEntity info : infoList) {
            decodeRecord(info);
            if (!packages.contains(info.packageName)) {
                continue;
            }
            dataSet.add(info);
        }
        return dataSet;
    }

    /**
     * Uses the same filter as getAdRubbishIn, applied to the four groups that
     * getCacheAndImageRubbish reads.
     */
    public static List<RubbishEntity> getCacheRubbishIn(List<String> packages) {
        List<RubbishEntity> dataSet = new ArrayList<>();
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        List<RubbishEntity> infoList = rubbishDao.getCacheAndImageRubbish();
        for (RubbishEntity info : infoList) {
            decodeRecord(info);
            if (!packages.contains(info.packageName)) {
                continue;
            }
            dataSet.add(info);
        }
        return dataSet;
    }

    /**
     * Deletes every row in the TYPE_APK group directly, with no decoding.
     */
    public static void clearApkRubbish() {
        AppRubbishDataBase.getInstance().rubbishDao().deleteApkRubbish();
    }

    // Entries are stored encoded; the file path is encrypted
    public static void saveRubbish(List<RubbishEntity> rubbishInfoList) {
        List<RubbishEntity> list = new ArrayList<>();
        for (RubbishEntity info : rubbishInfoList) {
            // Every saved entry is put in TYPE_VIDEO, whatever group it had, so getVideoRubbish
            // reads them back.
            info.groupName = "TYPE_VIDEO";
            info.filePath = RubbishCrypto.encrypt(info.filePath);
            // appName and packageName must be non-null here, since getBytes is called on them; an
            // empty rootPath is stored unchanged.
            info.appName = Base64Codec.encode(info.appName.getBytes());
            info.packageName = Base64Codec.encode(info.packageName.getBytes());
            if (!TextUtils.isEmpty(info.rootPath)) {
                info.rootPath = Base64Codec.encode(info.rootPath.getBytes());
            }
            // The caller's entities are changed in place and then inserted; a recordId of 0 gets a
            // fresh id from the insert.
            list.add(info);
        }
        AppRubbishDataBase.getInstance().rubbishDao().insertRubbish(list);
    }

    public static List<RubbishEntity> getVideoRubbish() {
        List<RubbishEntity> list = new ArrayList<>();
        List<RubbishEntity> infoList = AppRubbishDataBase.getInstance().rubbishDao().getRubbishByType("TYPE_VIDEO");
        for (RubbishEntity info : infoList) {
            decodeRecord(info);
            list.add(info);
        }
        return list;
    }

    public static List<RubbishEntity> getRubbishByPackage(String packageName) {
        List<RubbishEntity> list = new ArrayList<>();
        // The stored package column holds the Base64 form, so the argument is encoded the same way
        // before matching.
        List<RubbishEntity> infoList = AppRubbishDataBase.getInstance().rubbishDao().getRubbishByPackage(Base64Codec.encode(packageName.getBytes()));
        for (RubbishEntity info : infoList) {
            decodeRecord(info);
            list.add(info);
        }
        return list;
    }

    // Restores the plain values of a stored entry in place
    private static void decodeRecord(RubbishEntity info) {
        info.packageName = Base64Codec.decode(info.packageName);
        if (!TextUtils.isEmpty(info.rootPath)) {
            info.rootPath = Base64Codec.decode(info.rootPath);
        }
        info.appName = Base64Codec.decode(info.appName);
        try {
            // The decryption key is the Base64 form of a fixed string. If decryption fails, the
            // stack trace is printed and filePath keeps its stored value.
            info.filePath = AesCrypt.decrypt(Base64Codec.encode("com.lanlevio.cleaner".getBytes()), info.filePath);
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }
    }


}
