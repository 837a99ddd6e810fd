/*
 * Bundles a label, a long durationMs and an enabled flag as public mutable fields, all set by the
 * constructor.
 */
package com.lanlevio.cleaner.function.dataflow;

public class TimedToggle {
    public long durationMs;
    public String label;
    public boolean enabled;

    public TimedToggle(String label, long durationMs, boolean enabled) {
        this.durationMs = durationMs;
        this.label = label;
        this.enabled = enabled;
    }
}
