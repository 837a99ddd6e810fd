// Stand-in of the keeplive library's home/recent-key watcher, for this build (not served).
package com.fanjun.keeplive.public_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system's "close system dialogs" broadcast and tells whether the user left through the
 * home key or the recent-apps key.
 */
public class new__2 {

    /** Which key took the user out. */
    public interface synchronized__2 {

        /** The recent-apps key. */
        void new__4();

        /** The home key. */
        void synchronized__5();
    }

    private BroadcastReceiver receiver;

    public void synchronized__5(Context context, final synchronized__2 listener) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    listener.synchronized__5();
                } else if ("recentapps".equals(reason)) {
                    listener.new__4();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void synchronized__6(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
