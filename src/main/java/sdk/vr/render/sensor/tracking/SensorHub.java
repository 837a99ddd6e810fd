/*
 * Shares one set of accelerometer and gyroscope registrations among any number of listeners. start
 * creates a dispatcher that forwards each event to every listener under the listeners lock, and a
 * dedicated HandlerThread whose looper receives the sensor callbacks. stop unregisters the
 * dispatcher and quits that looper. start and stop are synchronized on the hub, while the listener
 * list has its own lock, so listeners can be added or removed while the hub is running.
 */
package sdk.vr.render.sensor.tracking;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class SensorHub implements SensorSource {

    private static final String TAG = "public";
    /**
     * ArrayList keeps duplicates: a listener added twice receives each event twice, and
     * removeListener drops only one occurrence.
     */
    private final ArrayList<SensorEventListener> listeners = new ArrayList<>();
    private SensorEventListener dispatcher;
    private boolean started;
    private Looper looper;
    private SensorManager sensorManager;
    private int samplingRate;

    public SensorHub(SensorManager manager, int samplingRate) {
        sensorManager = manager;
        this.samplingRate = samplingRate;
    }
    /**
     * Tries to find an uncalibrated gyroscope sensor.
     *
     * @return Sensor pointer or null if the sensor couldn't be found or the device identifies as HTC.
     */
    private Sensor getUncalibratedGyroscope() {
        // Devices reporting manufacturer HTC skip the uncalibrated gyroscope and fall back to the
        // regular one.
        if (Build.MANUFACTURER.equals("HTC")) {
            return null;
        }
        return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
    }

    @Override
    public synchronized void start() {
        if (!started) {
// Create a dispatcher for sensor events.
            dispatcher = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    synchronized (listeners) {
                        for (SensorEventListener l : listeners) {
                            l.onAccuracyChanged(sensor, accuracy);
                        }
                    }
                }
                @Override
                public void onSensorChanged(SensorEvent event) {
                    synchronized (listeners) {
                        for (SensorEventListener l : listeners) {
                            l.onSensorChanged(event);
                        }
                    }
                }
            };

            HandlerThread thread = new HandlerThread("sensor") {
                @Override
                protected void onLooperPrepared() {
                    // start holds the hub's monitor until looper is assigned, so this block waits
                    // for it; if stop or a later start has replaced looper in the meantime, this
                    // stale thread registers nothing.
                    synchronized (SensorHub.this) {
                    if (looper != Looper.myLooper()) {
                        return;
                    }
                    Handler handler = new Handler(Looper.myLooper());
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // Registering with a handler on this thread delivers every sensor callback on
                    // it rather than on the thread that called start.
                    sensorManager.registerListener(dispatcher, sensor, samplingRate, handler);

                    sensor = getUncalibratedGyroscope();
                if (sensor == null) {
                    Log.i(TAG, "Uncalibrated gyroscope unavailable, default to regular gyroscope.");
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                }
                sensorManager.registerListener(dispatcher, sensor, samplingRate, handler);
                    }
                }
            };
            thread.start();
            // getLooper blocks until the thread has prepared its looper.
            looper = thread.getLooper();
            started = true;
        }
    }



    @Override
    public synchronized void stop() {
        if (started) {
            // A single unregister call removes the dispatcher from both sensors.
            sensorManager.unregisterListener(dispatcher);
            dispatcher = null;
            looper.quit();
            looper = null;
            started = false;
        }
    }

    @Override
    public void addListener(SensorEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(SensorEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
