package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lanlevio.stub.ads.StubAdControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu (百度) content SDK's news feed loader: loadAd answers on the main looper with a page
 * of stand-in items built from the request (channel, page; every fifth one an ad when ads are asked for), each
 * with a placeholder picture, or with onAdError while StubAdControl.failLoads. Clicking an item opens a placeholder page in a full-screen dialog.
 */
public class NativeCPUManager {
    private static final int DEFAULT_PAGE_SIZE = 10;

    private final Context context;
    private final CPUAdListener listener;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLpFontSize(CpuLpFontSize size) {
    }

    public void setLpDarkMode(boolean dark) {
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    /** The stand-in answers at once, so the timeout never passes. */
    public void setRequestTimeoutMillis(int millis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }

    public void loadAd(final int page, final int channelId, final boolean showAd) {
        StubAdControl.post(() -> {
            if (StubAdControl.failLoads) {
                listener.onAdError(StubAdControl.FAIL_MESSAGE, StubAdControl.FAIL_CODE);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 1; i <= pageSize; i++) {
                boolean ad = showAd && i % 5 == 0;
                items.add(new Item(ad ? "ad" : "news", (ad ? StubAdControl.adText("Baidu")
                        : "资讯 (stand-in news) " + channelId + "-" + page + "-" + i)));
            }
            listener.onAdLoaded(items);
        });
    }

    /** One stand-in feed item. */
    private final class Item implements IBasicCPUData {
        private final String type;
        private final String text;

        Item(String type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getTitle() {
            return text;
        }

        /** Says where the item comes from: the stand-in, not Baidu's servers. */
        @Override
        public String getAuthor() {
            return "ad".equals(type) ? "Baidu (stand-in ad)" : "占位内容 (placeholder content)";
        }

        /** A plain placeholder picture (a file the stand-in writes once): it makes no network requests. */
        @Override
        public String getThumbUrl() {
            File file = new File(context.getCacheDir(), "baidu-stand-in-thumb.png");
            if (!file.exists()) {
                Bitmap bitmap = Bitmap.createBitmap(110, 74, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xFF9FB6CD);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    return "";
                }
            }
            return file.getAbsolutePath();
        }

        @Override
        public void onImpression(View view) {
        }

        @Override
        public void handleClick(View view) {
            Context c = view != null ? view.getContext() : context;
            if (!(c instanceof Activity)) {
                c = context;
            }
            if (!(c instanceof Activity)) {
                return;
            }
            final Dialog page = new Dialog(c, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            page.setContentView(StubAdControl.placeholder(c, text, null, StubAdControl.CLOSE_TEXT, page::dismiss));
            page.show();
        }
    }

    /** The feed's callbacks. */
    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onAdStatusChanged(String status);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onDisLikeAdClick(int position, String reason);
    }
}
