package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK's entry class; the code only names the class.
 */
public class GDTAD {
    private GDTAD() {
    }
}
