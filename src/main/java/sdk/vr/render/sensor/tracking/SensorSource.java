/*
 * Starts and stops a stream of sensor events and manages the listeners that receive them.
 */
package sdk.vr.render.sensor.tracking;

import android.hardware.SensorEventListener;

public interface SensorSource {
    void start();
    void stop();
    void addListener(SensorEventListener listener);
    void removeListener(SensorEventListener listener);
}
