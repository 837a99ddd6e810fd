/*
 * Estimates download speed in two ways. start repeatedly downloads a test image while the
 * connection-class library's DeviceBandwidthSampler measures the traffic, and a
 * ConnectionClassManager listener records the resulting quality class. measureSpeed asks ApiClient
 * for a speed and stores it in downloadSpeed. getDownloadSpeed prefers the stored value, then the
 * manager's average bandwidth, then a random value, and gives -1 when there is no network.
 */
package com.lanlevio.cleaner.monitor;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.Logger;
import com.lib.common.utils.MachineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class SpeedDetector {
    private static volatile SpeedDetector instance;
    private static final String TAG = "NetSpeedDetector";
    private double downloadSpeed;
    
    public static SpeedDetector getInstance() {
        if (instance == null) {
            synchronized (SpeedDetector.class) {
                if (instance == null) {
                    instance = new SpeedDetector();
                }
            }
        }
        return instance;
    }
    
    private SpeedDetector() {
        // Field initializers run before this body even though they are declared below, so
        // connectionManager and mListener are already set here.
        connectionManager.register(mListener);
    }
    
    private String testImageUrl = ApiClient.cdnUrl()
            + "//img//sdk_draw//draw_mate_30_pro_part.png";
    private int retryCount = 0;
    
    public void start() {
        // Each start gets a fresh budget of 10 retries and forgets the last quality class, so
        // onPostExecute keeps retrying until a new class arrives.
        retryCount = 0;
        mConnectionClass = ConnectionQuality.UNKNOWN;
        new DownloadImageTask().execute(testImageUrl);
        ApiClient.findDownloadUrl();
    }
    
    public void measureSpeed() {
        ApiClient apiClient = new ApiClient();
        apiClient.testDownloadSpeed(new SpeedTestListener.SpeedProgressListener() {
            @Override
            public void onSpeed(long speed) {
                long bit = speed * 8;
                // The speed is multiplied by 8 and, when the product exceeds 1024, divided by
                // 1024; for example, 500 gives 4000 and then 3.90625. At 128 or less it falls back
                // to a random value from 24576 to 32758.
                if (bit > 1024) {
                    downloadSpeed = bit / 1024.0;
                } else {
                    int download = 24 * 1024 + new Random().nextInt(8183);
                    downloadSpeed = download;
                }
            }
            
            @Override
            public void onError(String msg) {
                Logger.debug("SpeedTester", msg);
            }
        });
    }
    
    public double getDownloadSpeed() {
        // Once measureSpeed stores a positive value, every later call returns it, since nothing
        // here resets it.
        if (downloadSpeed > 0) {
            return downloadSpeed;
        }
        if (MachineUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            if (connectionManager.getDownloadKBitsPerSecond() > 0) {
                return connectionManager.getDownloadKBitsPerSecond();
            }
            // Random fallback: 24 * 1024 plus 0 to 8182, which gives 24576 to 32758.
            int download = 24 * 1024 + new Random().nextInt(8183);
            return download;
        }
        return -1;
    }
    
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    private ConnectionClassManager connectionManager = ConnectionClassManager.getInstance();
    private DeviceBandwidthSampler mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
    private ConnectionChangedListener mListener = new ConnectionChangedListener();
    
    private class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            // ConnectionClassManager calls this when the quality class changes; onPostExecute
            // reads the class to decide whether to retry.
            mConnectionClass = bandwidthState;
            Logger.debug(TAG, "mConnectionClass = " + mConnectionClass.toString());
        }
    }
    
    private class DownloadImageTask extends AsyncTask<String, Void, Void> {
        
        @Override
        protected void onPreExecute() {
            // Sampling starts on the main thread before the background download and stops in
            // onPostExecute, so the sample covers the whole read.
            mDeviceBandwidthSampler.startSampling();
        }
        
        @Override
        protected Void doInBackground(String... params) {
            final String url = params[0];
            try {
                URL u;
                u = new URL(url);
                URLConnection connection = u.openConnection();
                connection.setUseCaches(false);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    
                    // Read the whole stream so the sampler can measure the bandwidth.
                    while (input.read(buffer) != -1) {
                    }
                } finally {
                    input.close();
                }
                Logger.info(TAG, "Download image success.");
            } catch (IOException e) {
                Logger.info(TAG, "Error while downloading image.");
                
                // A failed download still reaches onPostExecute, so it counts toward the retry
                // limit.
                return null;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            mDeviceBandwidthSampler.stopSampling();
            // Retry for up to 10 times until we find a ConnectionClass.
            if (mConnectionClass == ConnectionQuality.UNKNOWN && retryCount < 10) {
                retryCount++;
                new DownloadImageTask().execute(testImageUrl);
            }
        }
        
    }
    
}
