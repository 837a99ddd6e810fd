package sdk.vr.render.sensor.tracking.fusion;

/**
 * A mutable 3-component vector of a sensor reading (x, y, z in the device frame).
 */
public class Vector3 {
    public double x;
    public double y;
    public double z;

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Writes reading minus delta into result: a gyro reading corrected by the drift that the
     * fusion found. result may be the same object as reading or delta.
     */
    public static void computeRotationDelta(Vector3 reading, Vector3 delta, Vector3 result) {
        result.set(reading.x - delta.x, reading.y - delta.y, reading.z - delta.z);
    }
}
