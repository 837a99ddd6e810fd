/*
 * Two static checks on an ad trace, one of which is also given a container view. A null trace or a
 * null container ends the check at once, and nothing is returned.
 */
package app.ad.core.check;

import android.view.ViewGroup;

import app.ad.core.AdTraceInfo;

/**
 * 广告策略验证器。
 */
public class AdValidator {

    /**
     * 验证带有容器的广告
     */
    public static void validateWithContainer(String scene, AdTraceInfo trace, ViewGroup container) {
        if (trace != null && container != null) {
            if ("22".equals(trace.getAdSource())) {
            }
        }
    }

    /**
     * 验证广告
     */
    public static void validate(String scene, AdTraceInfo trace) {
        if (trace == null) return;
        if ("22".equals(trace.getAdSource())) {
        }
    }
}
