/*
 * Adds nothing to the base init listener. HMGSDKAPI.init takes this type.
 */
package com.elrirel.gamesdk.listener;

public interface InitCallBackLister extends com.common.gamesdk.listener.InitCallBackLister {
    
}
