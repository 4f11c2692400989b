/*
 * Adds nothing to the base role listener. HMGSDKAPI.submitRoleData takes this type.
 */
package com.elrirel.gamesdk.listener;

public interface SubmitRoleCallBackListener extends com.common.gamesdk.listener.SubmitRoleCallBackListener {
    
}
