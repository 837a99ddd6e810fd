package com.qq.gdt.action;

/**
 * Stand-in for the GDT action SDK's helper for common actions (not served by a registry). It
 * reports through {@link GDTAction#logAction}, so the action lands in {@link GDTAction#ACTIONS}.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.logAction("REGISTER method=" + method + " success=" + isSuccess);
    }
}
