/*
 * Adds nothing to the base exit listener. HMGSDKAPI.exit takes this type.
 */
package com.elrirel.gamesdk.listener;

public interface ExitCallBackLister extends com.common.gamesdk.listener.ExitCallBackLister{
    
}
