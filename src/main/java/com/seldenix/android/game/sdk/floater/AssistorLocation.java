/*
 * Constants for six screen anchor positions: left side 0 to 2 and right side 3 to 5, each top to
 * bottom.
 */
package com.seldenix.android.game.sdk.floater;

public class AssistorLocation {

    public static final int LEFT_TOP = 0;
    public static final int LEFT_MIDDLE = 1;
    public static final int LEFT_BOTTOM = 2;

    public static final int RIGHT_TOP = 3;
    public static final int RIGHT_MIDDLE = 4;
    public static final int RIGHT_BOTTOM = 5;
}
