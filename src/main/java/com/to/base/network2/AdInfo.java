/*
 * Holds the descriptive fields of one ad placement and flattens them into a string-keyed map whose
 * keys match the field names.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class AdInfo {
    public String adPlaceId;

    public String adScene;

    public String adSceneId;

    public String adSource;

    /**
     * 广告类型
     */
    public String adType;

    public String appName;

    public String description;

    public String packageName;

    public String source;

    public String title;

    public String picUrl;

    public String pageUrl;

    /**
     * Every one of the twelve fields is put, even when null, so the map always has the same twelve
     * keys; a fresh HashMap is built on each call, and later field changes do not reach a map
     * already returned.
     */
    public Map<String,Object> toMap() {
        Map<String,Object> data = new HashMap<>();
        data.put("adPlaceId", adPlaceId);
        data.put("adScene", adScene);
        data.put("adSceneId", adSceneId);
        data.put("adSource", adSource);
        data.put("adType", adType);
        data.put("appName", appName);
        data.put("description", description);
        data.put("packageName", packageName);
        data.put("source", source);
        data.put("title", title);
        data.put("picUrl", picUrl);
        data.put("pageUrl", pageUrl);
        return data;
    }
}
