// Stand-in of Tencent QCloud core (qcloud-foundation) for this build.
package com.tencent.qcloud.core.auth;

/**
 * Temporary credentials: secret id/key plus session token, valid from startTime to expiredTime
 * (seconds since the epoch, as the credential server sends them).
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        // An expiry of 0 or less means the server gave no expiry.
        return expiredTime <= 0 || now <= expiredTime;
    }
}
