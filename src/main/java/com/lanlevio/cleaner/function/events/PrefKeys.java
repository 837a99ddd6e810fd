/*
 * Defines two camelCase string keys, appLimits and protectProcess, as constants.
 */
package com.lanlevio.cleaner.function.events;

public interface PrefKeys {

    String APP_LIMITS = "appLimits";

    String PROTECT_PROCESS = "protectProcess";
}
