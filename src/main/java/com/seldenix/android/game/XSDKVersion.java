/*
 * Build constants: the version string 1.1.0 and its integer form 1001.
 */
package com.seldenix.android.game;

public class XSDKVersion {
	public static final String BUILD = "1.1.0";
	public static final int BUILD_INT = 1001;

}
