/*
 * Starts WithdrawGate when startSdk finishes; stop has no body.
 */
package com.to.tosdk;

import app.withdraw2.WithdrawGate;

public class SdkLauncher {

    public static void start() {
        WithdrawGate.init();
    }

    public static void stop() {
    }

}
