package sdk.vr.render.sensor.tracking.fusion;

/**
 * Integrates gyroscope readings into the device orientation, pulls its tilt slowly toward the
 * gravity the accelerometer measures, and predicts the orientation a little ahead in time by
 * turning on at the last angular velocity.
 */
public class Predictor {
    /** Share of the tilt error corrected per accelerometer event. */
    private static final double TILT_GAIN = 0.02;
    /** Gyro intervals longer than this (seconds) are gaps, not integrated. */
    private static final double MAX_STEP = 1.0;

    /** Device-to-world rotation, row-major 3x3. */
    private final double[][] rotation = new double[3][3];
    private final double[][] step = new double[3][3];
    private final double[][] scratch = new double[3][3];
    private final Vector3 angularVelocity = new Vector3();
    private long lastGyroNanos;
    private boolean ready;

    public Predictor() {
        reset();
    }

    public synchronized void reset() {
        identity(rotation);
        angularVelocity.set(0, 0, 0);
        lastGyroNanos = 0;
        ready = false;
    }

    /** True once a gyroscope reading has arrived since the last reset. */
    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void updateGyro(Vector3 gyro, long timestampNanos) {
        if (lastGyroNanos != 0) {
            double dt = (timestampNanos - lastGyroNanos) * 1e-9;
            if (dt > 0 && dt < MAX_STEP) {
                rotate(gyro.x * dt, gyro.y * dt, gyro.z * dt);
            }
        }
        angularVelocity.set(gyro.x, gyro.y, gyro.z);
        lastGyroNanos = timestampNanos;
        ready = true;
    }

    public synchronized void updateAccel(Vector3 accel, long timestampNanos) {
        double norm = Math.sqrt(accel.x * accel.x + accel.y * accel.y + accel.z * accel.z);
        if (norm < 1e-6) {
            return;
        }
        // measured up (m) and predicted up (p = R^T * world up), both in the device frame
        double mx = accel.x / norm;
        double my = accel.y / norm;
        double mz = accel.z / norm;
        double px = rotation[2][0];
        double py = rotation[2][1];
        double pz = rotation[2][2];
        // turning by m x p moves p toward m
        rotate(TILT_GAIN * (my * pz - mz * py),
                TILT_GAIN * (mz * px - mx * pz),
                TILT_GAIN * (mx * py - my * px));
    }

    /**
     * The orientation secondsAhead from the last gyroscope reading, as a column-major 4x4 view
     * (world-to-device) matrix.
     */
    public synchronized double[] predict(double secondsAhead) {
        exp(angularVelocity.x * secondsAhead, angularVelocity.y * secondsAhead,
                angularVelocity.z * secondsAhead, step);
        multiply(rotation, step, scratch);
        double[] result = new double[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // element (col, row) of the transpose, stored column-major
                result[row * 4 + col] = scratch[row][col];
            }
        }
        result[15] = 1;
        return result;
    }

    /** rotation = rotation * exp(v), v a rotation vector in the device frame. */
    private void rotate(double vx, double vy, double vz) {
        exp(vx, vy, vz, step);
        multiply(rotation, step, scratch);
        for (int i = 0; i < 3; i++) {
            System.arraycopy(scratch[i], 0, rotation[i], 0, 3);
        }
        orthonormalize(rotation);
    }

    /** Rodrigues' formula: the rotation matrix of rotation vector v. */
    private static void exp(double vx, double vy, double vz, double[][] out) {
        double theta = Math.sqrt(vx * vx + vy * vy + vz * vz);
        double a;
        double b;
        if (theta < 1e-9) {
            a = 1;
            b = 0.5;
        } else {
            a = Math.sin(theta) / theta;
            b = (1 - Math.cos(theta)) / (theta * theta);
        }
        double[][] k = {{0, -vz, vy}, {vz, 0, -vx}, {-vy, vx, 0}};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                double k2 = k[i][0] * k[0][j] + k[i][1] * k[1][j] + k[i][2] * k[2][j];
                out[i][j] = (i == j ? 1 : 0) + a * k[i][j] + b * k2;
            }
        }
    }

    private static void multiply(double[][] left, double[][] right, double[][] out) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                out[i][j] = left[i][0] * right[0][j] + left[i][1] * right[1][j]
                        + left[i][2] * right[2][j];
            }
        }
    }

    private static void identity(double[][] m) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                m[i][j] = i == j ? 1 : 0;
            }
        }
    }

    /** Gram-Schmidt on the rows, so rounding errors don't pile up into a non-rotation. */
    private static void orthonormalize(double[][] m) {
        normalize(m[0]);
        double d = m[1][0] * m[0][0] + m[1][1] * m[0][1] + m[1][2] * m[0][2];
        for (int j = 0; j < 3; j++) {
            m[1][j] -= d * m[0][j];
        }
        normalize(m[1]);
        m[2][0] = m[0][1] * m[1][2] - m[0][2] * m[1][1];
        m[2][1] = m[0][2] * m[1][0] - m[0][0] * m[1][2];
        m[2][2] = m[0][0] * m[1][1] - m[0][1] * m[1][0];
    }

    private static void normalize(double[] v) {
        double n = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (n > 0) {
            v[0] /= n;
            v[1] /= n;
            v[2] /= n;
        }
    }
}
