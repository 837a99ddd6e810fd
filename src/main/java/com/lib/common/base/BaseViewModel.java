/*
 * Empty ViewModel base that BaseMvvmFragment's VM type parameter is bound to, so all its view
 * models share one type.
 */
package com.lib.common.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
