/*
 * Room entity for rubbish_table that also carries Gson names. It describes one rubbish path for an
 * app, using short column and JSON names. size is marked @Ignore, so Room does not store it.
 * toRecord and copy each build a new object from the five name and path fields; neither carries
 * recordId or size.
 */
package com.lanlevio.cleaner.public_.rubbish;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishEntity {
    public static final String TYPE_AD = "TYPE_AD";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_APK = "TYPE_APK";
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";

    /**
     * Room generates the id on insert when the value is 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long recordId;
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String rootPath;

    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupName;
    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    @Ignore
    public long size;

    /**
     * Maps groupName to groupType and rootPath to realPath on the other entity class.
     */
    public com.lanlevio.cleaner.db.test.RubbishEntity toRecord(){
        com.lanlevio.cleaner.db.test.RubbishEntity record = new com.lanlevio.cleaner.db.test.RubbishEntity();
        record.appName = appName;
        record.packageName = packageName;
        record.groupType = groupName;
        record.filePath = filePath;
        record.realPath = rootPath;
        return record;
    }


    /**
     * The copy keeps the default recordId of 0, so inserting it gets a newly generated id, and its
     * size is 0.
     */
    public RubbishEntity copy() {
        RubbishEntity entity = new RubbishEntity();;
         entity.appName = appName;
         entity.packageName = packageName;
         entity.groupName = groupName;
         entity.filePath= filePath;
         entity.rootPath = rootPath;
        return entity;
    }
}
