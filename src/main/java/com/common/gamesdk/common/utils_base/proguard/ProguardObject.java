package com.common.gamesdk.common.utils_base.proguard;

/**
 * Marker base class for classes that must not be obfuscated by ProGuard.
 */
public class ProguardObject {

    /**
     * Instantiates a new Proguard object.
     */
    public ProguardObject() {
    }

}
