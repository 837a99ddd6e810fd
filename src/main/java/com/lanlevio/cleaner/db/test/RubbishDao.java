/*
 * Declares the reads and the bulk insert on rubbish_table, with reads either unfiltered or
 * filtered on the gt column.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RubbishDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> entities);

    @Query("select * from rubbish_table")
    List<RubbishEntity> queryAll();

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> queryByGroupType(String type);

    /**
     * Rows with a NULL gt never match, because a != comparison with NULL is not true in SQL.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishEntity> queryExcludingGroupType(String type);

}
