/*
 * Marker type that adds no methods to LoaderListener, giving it a callback-specific name.
 */
package com.to.adsdk.callback;

import com.to.adsdk.loader.base.LoaderListener;

public interface AdSlotCallback extends LoaderListener {

}
