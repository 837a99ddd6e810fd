package com.bytedance.mobsec.matrix.net;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's TTNet client; TTNet is not here, so
 * it sends requests the same way as {@link DefaultHttpClient}.
 */
public class TTNetHttpClient extends BaseHttpClient {
}
