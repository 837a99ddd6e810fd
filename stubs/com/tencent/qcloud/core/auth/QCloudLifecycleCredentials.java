// Stand-in of Tencent QCloud core (qcloud-foundation) for this build.
package com.tencent.qcloud.core.auth;

/**
 * Credentials valid for a time span.
 */
public interface QCloudLifecycleCredentials {

    String getSecretId();

    /**
     * @return whether the credentials are still valid now
     */
    boolean isValid();
}
