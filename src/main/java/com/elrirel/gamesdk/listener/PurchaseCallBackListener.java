/*
 * Adds nothing to the base purchase listener. HMGSDKAPI.pay takes this type.
 */
package com.elrirel.gamesdk.listener;

public interface PurchaseCallBackListener extends com.common.gamesdk.listener.PurchaseCallBackListener {
    
}
