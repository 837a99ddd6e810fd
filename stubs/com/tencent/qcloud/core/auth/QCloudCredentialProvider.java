// Stand-in of Tencent QCloud core (qcloud-foundation) for this build.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Gives the credentials a request is signed with.
 */
public interface QCloudCredentialProvider {

    QCloudLifecycleCredentials getCredentials() throws QCloudClientException;
}
