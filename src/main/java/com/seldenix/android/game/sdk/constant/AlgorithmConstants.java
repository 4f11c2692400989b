/*
 * Publishes two eight-byte arrays as static constants for other classes to read.
 */
package com.seldenix.android.game.sdk.constant;

public class AlgorithmConstants {
    public static final byte[] HARDWARE_KEY = {0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] HARDWARE_IV = {0, 0, 0, 0, 0, 0, 0, 0};

}
