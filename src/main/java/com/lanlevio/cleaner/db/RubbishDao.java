/*
 * Declares the rubbish table operations: bulk insert with row replacement, deletion of one group,
 * and reads of all rows, a fixed set of groups, one group, or one package. Arguments are matched
 * against values exactly as they are stored.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;

import java.util.List;

@Dao
public interface RubbishDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRubbish(List<RubbishEntity> apkRubbishInfoList);

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApkRubbish();

    @Query("select * from rubbish_table")
    List<RubbishEntity> getAllRubbish();

    @Query("select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'")
    List<RubbishEntity> getCacheAndImageRubbish();

    /**
     * A null type binds SQL NULL, and gt = NULL matches no row, so the result is empty.
     */
    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> getRubbishByType(String type);

    @Query("select * from rubbish_table where pn = :pkg")
    List<RubbishEntity> getRubbishByPackage(String pkg);
}
