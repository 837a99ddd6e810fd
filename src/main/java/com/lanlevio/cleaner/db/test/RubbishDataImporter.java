/*
 * Fills and inspects the backup table in TestDataBase. Two import methods read a JSON array from
 * the app's assets with Gson, tag each record with a group type, encrypt filePath through
 * RubbishCrypto, pass appName, packageName and a non-empty path through Base64Codec.encode, then
 * insert them all at once. encryptStoredRecords applies the same treatment to records read from
 * AppRubbishDataBase, and decryptRecords reverses it and logs each row.
 */
package com.lanlevio.cleaner.db.test;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.Base64Codec;
import com.lib.common.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishDataImporter {

    /**
     * 导入视频垃圾数据
     */
    public static void importVideoData(){
        // Both streams close through try-with-resources; a missing asset or read failure is caught
        // as IOException and nothing is inserted.
        try (InputStream inputtStream = BaseApplication.getInstance().getAssets().open("new1.json");
             InputStreamReader reader = new InputStreamReader(inputtStream)) {
            Gson gson = new Gson();
            // Parses into the app's other rubbish entity type, then converts each record with
            // toRecord into this package's entity.
            List<com.lanlevio.cleaner.public_.rubbish.RubbishEntity> records =
                    gson.fromJson(reader, new TypeToken<List<com.lanlevio.cleaner.public_.rubbish.RubbishEntity>>(){}.getType());
            List<RubbishEntity> result = new ArrayList<>();
            for (com.lanlevio.cleaner.public_.rubbish.RubbishEntity record: records){
                RubbishEntity entity = record.toRecord();
                // Overwrites whatever group type the asset held.
                entity.groupType = RubbishEntity.TYPE_VIDEO;
                entity.filePath = RubbishCrypto.encrypt(entity.filePath);
                // appName and packageName must be non-null in every record, since getBytes is
                // called on them directly; a null value throws past the IOException catch and
                // aborts the import before insertAll.
                entity.appName = Base64Codec.encode(entity.appName.getBytes());
                entity.packageName = Base64Codec.encode(entity.packageName.getBytes());
                // Only a non-empty realPath is encoded, so null or empty values are stored as they
                // are.
                if (!TextUtils.isEmpty(entity.realPath)){
                    entity.realPath = Base64Codec.encode(entity.realPath.getBytes());
                }
                result.add(entity);
            }
            // One insertAll call puts every record in one transaction, and the database is closed
            // right after.
            TestDataBase.getInstance().rubbishDao().insertAll(result);
            TestDataBase.getInstance().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 导入残留数据
     */
    public static void importResidueData(){
        try (InputStream inputtStream = BaseApplication.getInstance().getAssets().open("new_residue.json");
             InputStreamReader reader = new InputStreamReader(inputtStream)) {
            Gson gson = new Gson();
            // The asset keys match the SerializedName values of RubbishEntity, so records
            // deserialize directly with no conversion step.
            List<RubbishEntity> records =
                    gson.fromJson(reader, new TypeToken<List<RubbishEntity>>(){}.getType());
            for (RubbishEntity record: records){
                record.groupType = RubbishEntity.TYPE_RESIDUE;
                record.filePath = RubbishCrypto.encrypt(record.filePath);
                record.appName = Base64Codec.encode(record.appName.getBytes());
                record.packageName = Base64Codec.encode(record.packageName.getBytes());
                if (!TextUtils.isEmpty(record.realPath)){
                    record.realPath = Base64Codec.encode(record.realPath.getBytes());
                }
            }
            TestDataBase.getInstance().rubbishDao().insertAll(records);
            TestDataBase.getInstance().close();
            Logger.log("lml", "finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把应用垃圾库中的记录加密后写入备份库
     */
    public static void encryptStoredRecords() {
        // rootPath on these records is encoded here before toRecord builds the backup entity from
        // the changed fields.
        List<com.lanlevio.cleaner.public_.rubbish.RubbishEntity> records = AppRubbishDataBase.getInstance().rubbishDao().getAllRubbish();
        List<RubbishEntity> newRecords = new ArrayList<>();
        for (com.lanlevio.cleaner.public_.rubbish.RubbishEntity entity: records){
            entity.filePath = RubbishCrypto.encrypt(entity.filePath);
            entity.appName = Base64Codec.encode(entity.appName.getBytes());
            entity.packageName = Base64Codec.encode(entity.packageName.getBytes());
            if (!TextUtils.isEmpty(entity.rootPath)){
                entity.rootPath = Base64Codec.encode(entity.rootPath.getBytes());
            }
            newRecords.add(entity.toRecord());
        }
        // Unlike the two import methods, this leaves the database open.
        TestDataBase.getInstance().rubbishDao().insertAll(newRecords);
    }

    /**
     * 解密并把记录打印在log中
     */
    public static void decryptRecords() {
        // Reverses the stored encoding per row: AES decryption of filePath with the package-name
        // key that RubbishCrypto also builds, and Base64Codec.decode for the other fields.
        List<RubbishEntity> records = TestDataBase.getInstance().rubbishDao().queryAll();
        for (RubbishEntity entity: records){
            try {
                entity.filePath = AesCrypt.decrypt(Base64Codec.encode(
                        BaseApplication.getInstance().getPackageName().getBytes()), entity.filePath);
                if (!TextUtils.isEmpty(entity.realPath)){
                    entity.realPath = Base64Codec.decode(entity.realPath);
                }
                entity.appName = Base64Codec.decode(entity.appName);
                entity.packageName = Base64Codec.decode(entity.packageName);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            Logger.log("lml", entity.appName, entity.packageName, entity.groupType, entity.filePath, entity.realPath);
        }
    }
}
