/*
 * Builds a content-page fragment through KsAdSDK's load manager. It returns null when the load
 * manager is unavailable, so callers must handle a null fragment.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.lib.common.utils.Logger;

public class VideoContentFragmentLoader {
    private static final String VIDEO_CONTENT_TAG = "VIDEO_CONTENT";
    public Fragment createVideoFragment(Activity activity){
        Logger.debug(VIDEO_CONTENT_TAG, "getFragment");

        // content page position id
        KsScene scene = new KsScene.Builder(0L).build();
        // The load manager is null when the SDK is not ready, and no content page is built in that
        // case.
        if(KsAdSDK.getLoadManager() == null){
            return null;
        }
        KsContentPage contentPage =  KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        return contentPage.getFragment();
    }
}
