package sdk.ads.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.model.AdData;
import com.anythink.core.common.model.AdPlacement;

/**
 * Stands in for AnyThink's internal own-offer engine: what a click on an own-offer ad does. It
 * opens the ad's landing url (else its click url) with ACTION_VIEW; a url that is not http(s) is
 * a deeplink, whose result goes to {@link RedirectListener#onDeeplinkCallback}.
 */
public class ClickHandler {

    private final Context context;
    private final AdData adData;

    public ClickHandler(Context context, AdPlacement placement, AdData adData) {
        this.context = context.getApplicationContext();
        this.adData = adData;
    }

    /** Handles one click: onStart, then the redirect, then onEnd. */
    public void handleClick(ClickInfo info, RedirectListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        String url = adData == null ? null : adData.getLandingUrl();
        if (TextUtils.isEmpty(url) && adData != null) {
            url = adData.getClickUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            boolean opened;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                opened = false;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://") && listener != null) {
                listener.onDeeplinkCallback(opened);
            }
        }
        if (listener != null) {
            listener.onEnd();
        }
    }

    /** The stages of one click. */
    public interface RedirectListener {
        void onStart();

        void onEnd();

        void onDeeplinkCallback(boolean success);
    }
}
