/*
 * Adds nothing to the base account listener. HMGSDKAPI.init takes this type.
 */
package com.elrirel.gamesdk.listener;

public interface AccountCallBackLister extends com.common.gamesdk.listener.AccountCallBackLister {
    
}
