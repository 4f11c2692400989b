package com.common.gamesdk.common.utils_base.config;

/**
 * Type constants shared by the flavour packages, which expose this class under their own names.
 */
public class TypeConfig {
}
