/*
 * A final_ payload that carries the context and listener from one load call to the provider.
 */
package ads.interstitial.impl;

import android.content.Context;

import com.anythink.core.common.final_;

import ads.interstitial.listener.InterstitialListener;

public final class InterstitialLoadParams extends final_ {
    Context context;
    InterstitialListener listener;
}
