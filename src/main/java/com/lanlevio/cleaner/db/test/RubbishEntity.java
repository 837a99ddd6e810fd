/*
 * Defines one row of rubbish_table, used both as the Room entity and as the Gson model for the
 * JSON assets.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Each SerializedName equals its column name, so a JSON record and a table row share the same
 * short keys.
 */
@Entity(tableName = "rubbish_table")
public class RubbishEntity {
    /**
     * Values stored in gt; the importer writes TYPE_VIDEO and TYPE_RESIDUE, and RubbishDao filters
     * on gt.
     */
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_AD = "TYPE_AD";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    /**
     * 0 marks an unsaved row, which the insert turns into NULL so SQLite assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;
    /**
     * 应用名称
     */
    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    /**
     * 包名
     */
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    /**
     * 垃圾类型
     */
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupType;

    /**
     * 属于这个应用垃圾文件的存放目录
     */
    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    /**
     * 加密后的真是路径
     */
    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String realPath;
}
