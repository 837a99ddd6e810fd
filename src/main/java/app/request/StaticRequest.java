/*
 * Request whose URL is fixed at construction by putting extJson in place of every literal {req_id}
 * in baseUrl. It sends an empty body and no headers, and does nothing on failure.
 */
package app.request;

import android.content.Context;

import com.anythink.core.common.protected$public;

import java.util.Map;

import ads.mediation.callback.AdError2;

public final class StaticRequest extends protected$public {

    String requestUrl;

    public StaticRequest(String baseUrl, String extJson) {

        // A null extJson becomes "", so each placeholder is simply removed.
        if (extJson == null) {
            extJson = "";
        }
        // extJson is used as a regex replacement string, so a $ or a backslash in it is read as a
        // group reference or an escape rather than copied literally.
        this.requestUrl = baseUrl.replaceAll("\\{req_id\\}", extJson);
    }

    @Override
    protected final byte[] if__4() {
        return new byte[0];
    }

    @Override
    protected final void new__6(AdError2 error) {

    }

    @Override
    protected final Map<String, String> public__4() {
        return null;
    }

    @Override
    protected final Object synchronized__12(String key) {
        return null;
    }

    @Override
    protected final Map<String, Object> throws__2() {
        return null;
    }

    @Override
    protected final String short__2() {
        return null;
    }

    @Override
    protected final Context interface__2() {
        return null;
    }

    @Override
    protected final String new__5() {
        return this.requestUrl;
    }

    @Override
    protected final String break__2() {
        return null;
    }

    @Override
    protected final String catch__3() {
        return "";
    }

    @Override
    protected final String final__3() {
        return null;
    }

    @Override
    protected final int synchronized__11() {
        // Returns 2; AdxRequest returns 1 from the same method.
        return 2;
    }

    @Override
    protected final boolean float__3() {
        return false;
    }

    @Override
    protected final void synchronized__13(AdError2 error) {
    }
}
