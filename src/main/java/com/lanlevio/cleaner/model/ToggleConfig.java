package com.lanlevio.cleaner.model;

/**
 * Resource ids of one permission card: firstValue the icon drawable, secondValue the title string,
 * thirdValue the description string.
 */
public class ToggleConfig {
    public int firstValue;
    public int secondValue;
    public int thirdValue;

    public ToggleConfig(int firstValue, int secondValue, int thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
