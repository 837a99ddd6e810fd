package com.bytedance.mobsec.matrix.net;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's plain HttpURLConnection client.
 */
public class DefaultHttpClient extends BaseHttpClient {
}
