/*
 * Defines two string keys, limits_type and is_succeed, as interface constants.
 */
package com.lanlevio.cleaner.function.events;

public interface LimitKeys {

    String LIMITS_TYPE = "limits_type";

    String IS_SUCCEED = "is_succeed";

}
