/*
 * Getter-only holder of a created order. extend is typed Object, so it can carry a map, list or
 * scalar, and either field reads null when not set.
 */
package com.common.gamesdk.module.bean;

import com.common.gamesdk.common.utils_base.proguard.ProguardObject;

/**
 * The order the pay endpoint returns in "data": the order number and any extend value, which is
 * passed on to the channel as JSON.
 */
public class OrderInfoBean extends ProguardObject {
    private String order_no;
    private Object extend;

    public String getOrder_no() {
        return order_no;
    }

    public Object getExtend() {
        return extend;
    }
}
