/*
 * Float versions of common math helpers: angle conversion, trigonometry, clamping, random numbers
 * from one shared generator, distances and linear interpolation. Several wrap java.lang.Math and
 * narrow the double result to float, while the rest compute directly with comparisons and
 * arithmetic.
 */
package com.to.base.common;

import java.util.Random;

public final class MathUtils {
    /**
     * One generator serves every random method, so setSeed makes the sequence they all produce
     * repeatable from that point on.
     */
    private static final Random random = new Random();
    private static final float DEG_TO_RAD = 0.017453292f;
    private static final float RAD_TO_DEG = 57.295784f;

    private MathUtils() {
    }

    public static float toRadians(float deg) {
        return deg * DEG_TO_RAD;
    }

    public static float toDegrees(float rad) {
        return rad * RAD_TO_DEG;
    }

    public static float atan(float y) {
        return (float) Math.atan(y);
    }

    public static float atan2(float y, float x) {
        return (float) Math.atan2(y, x);
    }

    public static float asin(float y) {
        return (float) Math.asin(y);
    }

    public static float acos(float x) {
        return (float) Math.acos(x);
    }

    public static float tan(float x) {
        return (float) Math.tan(x);
    }

    public static float log(float x) {
        return (float) Math.log(x);
    }

    public static int clampInt(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    /**
     * Same clamp as clampInt but returned as float, e.g. (12, 0, 10) gives 10.0.
     */
    public static float clampIntToRange(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static float clampIntAsFloat(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static long clampLong(long v, long min, long max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static float randomFloat(float max) {
        return random.nextFloat() * max;
    }

    public static float randomRange(float min, float max) {
        return min >= max ? min : random.nextFloat() * (max - min) + min;
    }

    /**
     * nextFloat lies in [0, 1) and the cast truncates, so max 10 yields 0 to 9: 0.999 * 10 = 9.99
     * becomes 9.
     */
    public static int randomInt(int max) {
        return (int) (random.nextFloat() * (float) max);
    }

    /**
     * Yields min up to max - 1, e.g. (3, 7) gives 3 to 6. When min is not below max it returns min
     * without advancing the generator.
     */
    public static int randomIntRange(int min, int max) {
        return min >= max ? min : (int) (random.nextFloat() * (float) (max - min) + (float) min);
    }

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    public static float square(float v) {
        return v * v;
    }

    public static float pow(float x, float a) {
        return (float) Math.pow(x, a);
    }

    public static float exp(float x) {
        return (float) Math.exp(x);
    }

    public static float hypot(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float hypot3(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public static float distance(float xa, float ya, float xb, float yb) {
        float x = xb - xa;
        float y = yb - ya;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance3d(float xa, float ya, float za, float xb, float yb, float zb) {
        float x = xb - xa;
        float y = yb - ya;
        float z = zb - za;
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Returns where value sits between the thresholds as a fraction, e.g. (0, 10, 5) gives 0.5.
     * Equal thresholds divide by zero and give infinity or NaN rather than throwing.
     */
    public static float inverseLerp(float zeroThreshold, float oneThreshold, float value) {
        return (value - zeroThreshold) / (oneThreshold - zeroThreshold);
    }

    /**
     * Inverse of inverseLerp: value 0 returns the first threshold and 1 the second, while values
     * outside [0, 1] land beyond them.
     */
    public static float lerp(float zeroThreshold, float oneThreshold, float value) {
        return zeroThreshold + (oneThreshold - zeroThreshold) * value;
    }

    /**
     * The fraction of value between the thresholds scales the gap noTolerantValue minus
     * nearTolerantValue, and the result is added to noTolerantValue. Example: thresholds 0 and 10,
     * values 100 and 80 and value 5 give 100 + 20 * 0.5 = 110.
     */
    public static float extrapolate(float zeroThreshold, float oneThreshold, float noTolerantValue, float nearTolerantValue, float value) {
        return noTolerantValue + (noTolerantValue - nearTolerantValue) * ((value - zeroThreshold) / (oneThreshold - zeroThreshold));
    }

    public static float abs(float x) {
        return x > 0.0F ? x : -x;
    }

    public static float minInt(int a, int b) {
        return a < b ? (float) a : (float) b;
    }

    public static float maxInt(int a, int b) {
        return a > b ? (float) a : (float) b;
    }

    public static float min(float a, float b) {
        return a < b ? a : b;
    }

    public static float max(float a, float b) {
        return a > b ? a : b;
    }

    /**
     * Example: (4, 2, 3) takes the a >= b branch, compares b with c and returns 2.
     */
    public static float min3(float a, float b, float c) {
        return a < b ? (a < c ? a : c) : (b < c ? b : c);
    }

    public static float max3(float a, float b, float c) {
        return a > b ? (a > c ? a : c) : (b > c ? b : c);
    }
}
