package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu (百度) content SDK's font size of the article pages.
 */
public enum CpuLpFontSize {
    REGULAR
}
