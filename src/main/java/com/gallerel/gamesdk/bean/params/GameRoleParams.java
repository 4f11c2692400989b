/*
 * Empty subclass: ZQSDKAPI converts it to the base class through Gson.
 */
package com.gallerel.gamesdk.bean.params;

public class GameRoleParams extends com.common.gamesdk.bean.params.GameRoleParams {
}
