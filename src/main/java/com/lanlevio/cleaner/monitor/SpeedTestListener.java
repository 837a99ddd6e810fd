/*
 * Contract for a cancellable speed test with listeners that can be attached; SpeedProgressListener
 * receives a speed value or an error message.
 */
package com.lanlevio.cleaner.monitor;

public interface SpeedTestListener {
    
    void addListener(SpeedProgressListener listener);
    
    void removeListener(SpeedProgressListener listener);
    
    void cancel();
    
    void setListener(SpeedProgressListener listener);
    
    
    interface SpeedProgressListener {
        void onSpeed(long speed);
        
        void onError(String msg);
    }
}
