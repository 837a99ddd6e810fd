package com.qq.e.comm.util;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's validity of a loaded video ad.
 */
public enum VideoAdValidity {
    VALID,
    OVERDUE,
    SHOWED
}
