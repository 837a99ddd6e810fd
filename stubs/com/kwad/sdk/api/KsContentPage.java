package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.lanlevio.stub.ads.StubAdControl;

/**
 * Stand-in for the Kuaishou (快手) content SDK's short-video feed page: a fragment with a placeholder that says
 * it stands in for the feed.
 */
public class KsContentPage {
    KsContentPage() {
    }

    /** Whether the follow button shows; the placeholder has none. */
    public void setAddSubEnable(boolean enable) {
    }

    public Fragment getFragment() {
        return StubAdControl.PlaceholderFragment.create("快手短视频 (stand-in content)", null, null, null, null);
    }
}
