/*
 * Adds no fields, so HMGSDKAPI's JSON copy keeps the base field values.
 */
package com.elrirel.gamesdk.bean.params;

public class GameRoleParams extends com.common.gamesdk.bean.params.GameRoleParams {
    
}
