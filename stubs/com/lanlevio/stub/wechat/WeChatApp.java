package com.lanlevio.stub.wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat app (package com.tencent.mm), which is not rebuilt: it answers the
 * sign-in request that the WeChat SDK sends to it as WeChat does, with a one-time code for the
 * account signed in on this phone, sent back through the SDK's channel to the requesting app's
 * {@code <package>.wxapi.WXEntryActivity}. The code is "&lt;account&gt;-&lt;n&gt;"; the token and
 * user-info endpoints of the stand-in server ({@code com.lanlevio.stub.server.WeChatApi}) turn it
 * into that account's ids.
 */
public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";
    /** The WeChat account signed in on the phone; null answers every request "user denied". */
    public static String account = "wxuser1";
    private static int codes;

    private WeChatApp() {
    }

    /** @return whether the intent was a request to WeChat that it answered */
    public static boolean answer(Context context, Intent request) {
        Bundle extras = request.getExtras();
        if (request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())
                || extras == null || extras.getInt("_wxapi_command_type") != 1) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        if (account == null) {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = account + "-" + (++codes);
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        String appId = Uri.parse(request.getStringExtra("_mmessage_content")).getQueryParameter("appid");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        return MMessageActV2.send(context, args);
    }
}
