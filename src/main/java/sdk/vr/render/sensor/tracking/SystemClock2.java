/*
 * Implements Clock with System.nanoTime, a monotonic nanosecond count.
 */
package sdk.vr.render.sensor.tracking;

public class SystemClock2 implements Clock {
    @Override
    public long now() {
        return System.nanoTime();
    }
}
