/*
 * Provides the single Room database stored in cleaner_backup.db, built when the class is first
 * loaded.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class TestDataBase extends RoomDatabase{
    private static final String DATABASE_NAME = "cleaner_backup.db";
    // Built during class initialisation, so BaseApplication.getInstance() must already return the
    // application the first time this class is touched.
    private static final TestDataBase INSTANCE = buildDatabase();

    public abstract RubbishDao rubbishDao();
    public static TestDataBase getInstance(){
        return INSTANCE;
    }

    // allowMainThreadQueries lets the importer's blocking DAO calls run on the main thread.
    private static TestDataBase buildDatabase(){
        //新建数据库
        return Room.databaseBuilder(BaseApplication.getInstance(), TestDataBase.class, DATABASE_NAME)
                .allowMainThreadQueries().build();
    }
}
