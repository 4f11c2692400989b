package com.common.gamesdk.common.utils_base.proguard;

/**
 * Marker interface for classes that must not be obfuscated by ProGuard.
 */
public interface ProguardInterface {

}
