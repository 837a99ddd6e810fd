/*
 * Contract for a yes/no switch, reported through isOn.
 */
package com.to.tosdk.callback;

public interface SwitchCheck {

    boolean isOn();
}
