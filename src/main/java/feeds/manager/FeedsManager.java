package feeds.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the pictures of news feed items (IBasicCPUData) into the rows of a feed. One instance is
 * shared by all rows of a list.
 */
public class FeedsManager {

    private final Context context;

    /**
     * @param context may be null; the image view's own context is used then.
     */
    public FeedsManager(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Shows the picture at url in imageView. Without a url the view is hidden, so rows without a
     * picture take no room for it.
     */
    public void loadImage(ImageView imageView, String url) {
        Context c = context != null ? context : imageView.getContext();
        if (TextUtils.isEmpty(url)) {
            Glide.with(c).clear(imageView);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(c).load(url).into(imageView);
    }
}
