/*
 * Posts a sticky tagged event carrying 267 on the event bus each time an ad is shown.
 */
package com.lanlevio.cleaner.function.ad;

import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;

import app.ad.core.AdTraceInfo;
import app.ad.listener.AdListenerAdapter;

public class AdEventListener2 extends AdListenerAdapter {
    @Override
    public void onAdShow(AdTraceInfo adTraceInfo) {
        EventBusUtil.postSticky(new TaggedValue<>(267));
    }
}
