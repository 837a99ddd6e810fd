/*
 * Turns accelerometer and gyroscope events from a SensorSource into a predicted head-orientation
 * view matrix. onSensorChanged feeds readings to a Predictor and to an optional SensorFusion
 * guarded by fusionLock, and records the clock time of the latest gyroscope event.
 * computeViewMatrix asks the Predictor for the rotation a short time ahead, corrects it for the
 * display rotation and applies a fixed eye offset. start resets predictor, fusion and bias capture
 * before attaching to the source; stop detaches and stops it.
 */
package sdk.vr.render.sensor.tracking;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

import java.util.concurrent.TimeUnit;

import sdk.vr.render.sensor.tracking.fusion.Predictor;
import sdk.vr.render.sensor.tracking.fusion.SensorFusion;
import sdk.vr.render.sensor.tracking.fusion.Vector3;

public class HeadTracker implements SensorEventListener {
    private final Predictor predictor;
    private final float[] baseRotation = new float[16];
    private final float[] screenRotation = new float[16];
    private SensorSource sensorSource;
    private Clock clock;

    /**
     * Starts at -1, which matches no real angle, so the first computeViewMatrix call always builds
     * screenRotation and baseRotation; after that they are rebuilt only when the display rotation
     * changes.
     */
    private float lastScreenAngle = -1;
    private final Display display;

    private final float[] eyeOffset = new float[16];
    /**
     * Holds the predicted rotation as floats, and is also reused as scratch space during the eye
     * translation in computeViewMatrix.
     */
    private final float[] prediction = new float[16];
    private final float[] combinedRotation = new float[16];

    private float eyeScale = 1.0f;
    private final Object lock = new Object();
    /**
     * Taken from clock.now() rather than the event timestamp, so the elapsed time in
     * computeViewMatrix is measured on the same clock it reads.
     */
    private long lastTimeNanos;

    public HeadTracker(SensorSource sensorSource, Clock clock, Display display) {
        this.clock = clock;
        this.sensorSource = sensorSource;
        predictor = new Predictor();
        this.display = display;
        setFusionEnabled(true);

        // Initialize the eye offset matrix.
        Matrix.setIdentityM(eyeOffset, 0);
    }


    /**
     * start and stop check this flag so that repeated calls to either do nothing.
     */
    private volatile boolean running;

    private SensorFusion fusion;
    private final Object fusionLock = new Object();

    public void stop() {
        if (running) {
            sensorSource.removeListener(this);
            sensorSource.stop();
            running = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
// Intentionally empty.
    }

    /**
     * True until the first gyroscope event after start; only that event can capture the
     * uncalibrated bias.
     */
    private volatile boolean firstSample = true;

    /**
     * Subtracted from uncalibrated gyroscope readings; it stays zero until an uncalibrated event
     * with six values arrives and is kept across restarts unless a new first event replaces it.
     */
    private float[] gyroBias = new float[3];

    private final Vector3 rotationDelta = new Vector3();

    private final Vector3 gyroReading = new Vector3();
    private final Vector3 accelReading = new Vector3();
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelReading.set(event.values[0], event.values[1], event.values[2]);
            predictor.updateAccel(accelReading, event.timestamp);

            // setFusionEnabled can set fusion to null at any time, so every read of it happens
            // under fusionLock.
            synchronized (fusionLock) {
                if (fusion != null) {
                    fusion.updateAccel(accelReading, event.timestamp);
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE
                || event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
            // Remembered so that computeViewMatrix can predict from this point in time.
            lastTimeNanos = clock.now();

            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                // Uncalibrated events carry three rates followed by three bias estimates; an event
                // whose length is not six leaves the previous bias in place.
                if (firstSample && event.values.length == 6) {
      // Takes |gyroBias| from the bias values of the first uncalibrated event.
                gyroBias[0] = event.values[3];
                gyroBias[1] = event.values[4];
                gyroBias[2] = event.values[5];
                }
                gyroReading.set(event.values[0] - gyroBias[0],
                        event.values[1] - gyroBias[1], event.values[2] - gyroBias[2]);
            } else {
                gyroReading.set(event.values[0], event.values[1], event.values[2]);
            }
            // Cleared after any gyroscope event, calibrated or not, so the bias is captured at
            // most once per start.
            firstSample = false;
            synchronized (fusionLock) {
                if (fusion != null) {
// Tells the fusion to analyze this event.
                fusion.updateGyro(gyroReading, event.timestamp);

        // Applies the fusion transformation to the current rotation vector.
                fusion.applyRotationDelta(rotationDelta);
                Vector3.computeRotationDelta(gyroReading, rotationDelta, gyroReading);
                }
            }

            predictor.updateGyro(gyroReading, event.timestamp);
        }
    }


    public void start() {
        if (!running) {
            // Resetting predictor, fusion and firstSample before the listener is added means the
            // first event after start meets fresh state.
            predictor.reset();

            synchronized (fusionLock) {
                if (fusion != null) {
                    fusion.reset();
                }
            }
            firstSample = true;

            sensorSource.addListener(this);
            sensorSource.start();
            running = true;
        }
    }
    /**
     * Enables or disables the sensor fusion.
     *
     * @param enableFusion Enable or disable the sensor fusion
     */
    public void setFusionEnabled(boolean enableFusion) {
        // Enabling keeps an existing fusion and its state; disabling discards it, so enabling
        // again starts a new SensorFusion.
        synchronized (fusionLock) {
            if (!enableFusion) {
                fusion = null;
            } else if (fusion == null) {
                fusion = new SensorFusion();
            }
        }
    }


    public void computeViewMatrix(float[] result, int offset) {
        // The matrix needs 16 floats from offset; for example, an array of length 32 accepts
        // offsets 0 to 16.
        if (offset + 16 > result.length) {
            throw new IllegalArgumentException("Not enough space to write the result");
        }

        float screenAngle = 0;
        // Rotation values outside the four listed cases keep screenAngle at 0.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                screenAngle = 0;
                break;
            case Surface.ROTATION_90:
                screenAngle = 90;
                break;
            case Surface.ROTATION_180:
                screenAngle = 180;
                break;
            case Surface.ROTATION_270:
                screenAngle = 270;
                break;
            default:
                break;
        }

        if (screenAngle != lastScreenAngle) {
            lastScreenAngle = screenAngle;
            Matrix.setRotateEulerM(screenRotation, 0, 0, 0, -screenAngle);
            Matrix.setRotateEulerM(baseRotation, 0, -90, 0, screenAngle);
        }

        synchronized (predictor) {
            // While the predictor is not ready, result is left untouched and the method returns
            // before any matrix work.
            if (predictor.isReady()) {
                long curTimeNanos = clock.now();
                // Predicts the time since the last gyroscope event plus a fixed 0.058 s; for
                // example, an event 10 ms ago gives 0.010 + 0.058 = 0.068 s. toMicros truncates to
                // whole microseconds before the division.
                double secondsToPredict = TimeUnit.NANOSECONDS.toMicros(curTimeNanos - lastTimeNanos) / 1e6
            + 0.057999998331069946;
                double[] predicted = predictor.predict(secondsToPredict);

        // Convert the matrix from double[] to float[]
        for (int i = 0; i < prediction.length; i++) {
        prediction[i] = (float) predicted[i];
            }
        } else {

            return;
        }
        }
        // result becomes screenRotation times prediction times baseRotation, written at offset.
        Matrix.multiplyMM(combinedRotation, 0, screenRotation, 0, prediction, 0);
        Matrix.multiplyMM(result, offset, combinedRotation, 0, baseRotation, 0);

// Applies the eye translation.
        Matrix.setIdentityM(eyeOffset, 0);
        // eyeOffset is reset on every call so that eyeScale is applied fresh; it shifts by -0.075
        // times eyeScale on y and 0.08 times eyeScale on z.
        Matrix.translateM(eyeOffset, 0, 0, -eyeScale * .075f, eyeScale * .08f);
        // Together with the +0.075 times eyeScale translation on the next line, the view rotates
        // about a point at -0.075 times eyeScale on y and is then shifted 0.08 times eyeScale on
        // z.
        Matrix.multiplyMM(prediction, 0, eyeOffset, 0, result, offset);
        Matrix.translateM(result, offset, prediction, 0, 0, eyeScale * .075f, 0);
    }

}
