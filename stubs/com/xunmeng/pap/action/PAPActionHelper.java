package com.xunmeng.pap.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pinduoduo PAP action SDK's event reporter (attribution; not served by a
 * registry). Nothing is sent: once {@link PAPAction#init} has run, each event is kept in
 * {@link #EVENTS} as its name and arguments (e.g. "register 0 true"). Before init, events are
 * dropped.
 */
public class PAPActionHelper {

    /** Events reported since init, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventRegister(int type, boolean isSuccess) {
        record("register " + type + " " + isSuccess);
    }

    public static void onEventOrderWay(int type, long amount, boolean isSuccess) {
        record("order " + type + " " + amount + " " + isSuccess);
    }

    private static void record(String event) {
        if (PAPAction.initialized) {
            EVENTS.add(event);
        }
    }
}
