/*
 * Caches three device identifiers in static fields. init fills them, reusing a stored oaid or else
 * requesting one asynchronously, and the getters return the cached values. Each getter first calls
 * catch_.this__2().synchronized__7 with its key ("imei", "oaid" or "mac") and returns an empty
 * string when that is true. Only init sets oaid and mac, so it should run before getOaid and
 * getMac.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.device.callback.IdCallback;
import app.device.callback.OaidHelper;
import com.anythink.core.common.util.throws_;
import com.to.base.common.DeviceUtils;
import com.anythink.core.common.new_.catch_;
import com.anythink.core.common.new_.double__2;

import java.util.regex.Pattern;

public final class DeviceIds {
    private static String imei = "";
    private static String oaid = "";
    private static String mac = "";

    /**
     * True only for a non-empty string made solely of '0' and '-', such as "0000-0000", so an
     * all-zero oaid is dropped rather than stored.
     */
    private static boolean isAllZeros(String s) {
        return Pattern.matches("^[0-]+$", s);
    }

    public static void init(Context context) {
        //读取上一次获取的oaid,如有则使用
        oaid = throws_.new__5(context, double__2.continue__2, "oaid", "");
        // The request runs only when no oaid was stored and the "oaid" check is false; the
        // callback may arrive after init returns, so getOaid can stay empty until then.
        if (TextUtils.isEmpty(oaid) && !catch_.this__2().synchronized__7("oaid")) {
            //获取oaid
            OaidHelper.requestOaid(context, new IdCallback() {
                @Override
                public void onIdsAvailable(String id, boolean isLimitTrackingEnabled) {
                    if (isAllZeros(id)) {
                        return;
                    }
                    oaid = id;
                    // Saving the id lets the next init read it back and skip the request.
                    throws_.synchronized__8(context, double__2.continue__2, "oaid", id);
                }

                @Override
                public void onIdsUnavailable() {

                }
            });
        }
        if (!catch_.this__2().synchronized__7("mac")) {
            // Below API 23 the MAC comes from DeviceUtils with the context; from API 23 on,
            // MacAddressUtil reads it without one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = DeviceUtils.getMacAddress(context);
            } else {
                mac = MacAddressUtil.getMacAddress();
            }
        } else {
            mac = "";
        }
        imei = DeviceUtils.getImei(context);
    }

    public static String getImei(Context context) {
        if (catch_.this__2().synchronized__7("imei")) {
            return "";
        }
        // The IMEI is read again only when the cached value is empty and READ_PHONE_STATE is
        // granted; otherwise the cached value, possibly empty, is returned.
        if (TextUtils.isEmpty(imei)) {
            boolean bFlag = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (bFlag) {
                imei = DeviceUtils.getImei(context);
            }
        }
        return imei;
    }

    public static String getOaid() {
        if (catch_.this__2().synchronized__7("oaid")) {
            return "";
        }
        return oaid;
    }

    public static String getMac() {
        if (catch_.this__2().synchronized__7("mac")) {
            return "";
        }
        return mac;
    }
}
