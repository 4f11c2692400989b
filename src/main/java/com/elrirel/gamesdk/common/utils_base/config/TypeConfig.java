/*
 * Empty subclass that gives the base type configuration a name in this package.
 */
package com.elrirel.gamesdk.common.utils_base.config;

public class TypeConfig extends com.common.gamesdk.common.utils_base.config.TypeConfig{

}
