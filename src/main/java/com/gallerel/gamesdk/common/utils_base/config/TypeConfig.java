/*
 * Empty subclass that makes the base TypeConfig available under this package, adding nothing.
 */
package com.gallerel.gamesdk.common.utils_base.config;

public class TypeConfig extends com.common.gamesdk.common.utils_base.config.TypeConfig {
}
