package sdk.vr.render.sensor.tracking.fusion;

/**
 * Estimates the gyroscope's drift from the readings taken while the device lies still: the
 * accelerometer then measures about 1 g and the gyroscope turns slowly, so what it reports is
 * drift. The estimate is a running average of those readings.
 */
public class SensorFusion {
    private static final double GRAVITY = 9.80665;
    /** How far |accel| may be from 1 g for the device to count as still, in m/s². */
    private static final double STILL_ACCEL_TOLERANCE = 0.5;
    /** Gyro readings faster than this (rad/s) are real turns, not drift. */
    private static final double STILL_GYRO_LIMIT = 0.1;
    /** Weight of each still reading in the running average. */
    private static final double ALPHA = 0.01;

    private final Vector3 drift = new Vector3();
    private boolean still;

    public void updateAccel(Vector3 accel, long timestampNanos) {
        double magnitude = Math.sqrt(accel.x * accel.x + accel.y * accel.y + accel.z * accel.z);
        still = Math.abs(magnitude - GRAVITY) < STILL_ACCEL_TOLERANCE;
    }

    public void updateGyro(Vector3 gyro, long timestampNanos) {
        double speed = Math.sqrt(gyro.x * gyro.x + gyro.y * gyro.y + gyro.z * gyro.z);
        if (still && speed < STILL_GYRO_LIMIT) {
            drift.set(drift.x + ALPHA * (gyro.x - drift.x),
                    drift.y + ALPHA * (gyro.y - drift.y),
                    drift.z + ALPHA * (gyro.z - drift.z));
        }
    }

    /** Writes the current drift estimate into delta. */
    public void applyRotationDelta(Vector3 delta) {
        delta.set(drift.x, drift.y, drift.z);
    }

    public void reset() {
        drift.set(0, 0, 0);
        still = false;
    }
}
