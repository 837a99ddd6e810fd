/*
 * Provides one shared Room database holding the rubbish table and reaches it through its DAO. The
 * instance is created once, when the class loads, and getInstance returns that same object.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {
    private static final String DB_NAME = "cleaner.db";

    // Created in the static initializer, so the application context must already exist when this
    // class is first touched.
    private static final AppRubbishDataBase INSTANCE = buildDatabase();

    public abstract RubbishDao rubbishDao();

    public static AppRubbishDataBase getInstance() {
        return INSTANCE;
    }

    // Prepopulated from the bundled asset database of the same name
    private static AppRubbishDataBase buildDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(), AppRubbishDataBase.class, DB_NAME)
                .createFromAsset(DB_NAME)
                .allowMainThreadQueries()
                .build();
    }
}
