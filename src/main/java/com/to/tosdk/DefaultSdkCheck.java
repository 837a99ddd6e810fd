/*
 * A SwitchCheck whose isOn always returns false.
 */
package com.to.tosdk;

import com.to.tosdk.callback.SwitchCheck;

public class DefaultSdkCheck implements SwitchCheck {
    @Override
    public boolean isOn() {
        return false;
    }
}
