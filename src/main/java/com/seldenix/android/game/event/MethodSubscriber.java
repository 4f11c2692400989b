/*
 * Binds one reflected method to a weakly held target so that events can invoke it. Dispatch
 * reports success as true, and returns false when the target has been collected or reflection
 * fails.
 */
package com.seldenix.android.game.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodSubscriber implements Subscriber {

    private WeakReference<Object> targetRef;

    private Method method;

    private boolean isStatic;

    private boolean hasParams;

    MethodSubscriber(Object target, Method method) {
        targetRef = new WeakReference<Object>(target);
        this.method = method;
        // Lets private and package-private handler methods be invoked.
        this.method.setAccessible(true);
        Class<?>[] params = this.method.getParameterTypes();
        // Decided once, so dispatch picks between the argument and no-argument calls without
        // inspecting the method again.
        boolean hasParameters = (params != null && params.length != 0);
        isStatic = Modifier.isStatic(method.getModifiers());
        this.hasParams = hasParameters;
    }

    @Override
    public boolean dispatch(Object... params) {
        try {
            if (isStatic) {
                if (hasParams) {
                    // The varargs array spreads one element per parameter; a count or type
                    // mismatch raises IllegalArgumentException and yields false.
                    method.invoke(null, params);
                } else {
                    method.invoke(null);
                }
                return true;
            } else {
                Object target = targetRef.get();
                // Holding the target weakly keeps subscription from keeping it alive; once it is
                // collected, every dispatch returns false.
                if (target == null) {
                    return false;
                }
                if (hasParams) {
                    method.invoke(target, params);
                } else {
                    method.invoke(target);
                }
                return true;
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            return false;
        }
    }
}
