// Stand-in of the keeplive library's foreground keep-alive service, for this build (not served).
package com.fanjun.keeplive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The process's keep-alive service: it only runs; the app checks whether it is running.
 */
public class LocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
