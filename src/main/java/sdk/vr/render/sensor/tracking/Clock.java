/*
 * Source of the current time in nanoseconds, used by HeadTracker.
 */
package sdk.vr.render.sensor.tracking;

public interface Clock {
    long now();
}
