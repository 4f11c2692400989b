/*
 * Marks a method as a handler for the listed integer event actions. Runtime retention lets
 * reflection read the annotation.
 */
package com.seldenix.android.game.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface XSDKEventSubscribe {

    int[] event();
}
