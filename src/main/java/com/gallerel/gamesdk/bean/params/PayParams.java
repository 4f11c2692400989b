/*
 * Empty subclass: ZQSDKAPI.pay converts it to the base PayParams through Gson.
 */
package com.gallerel.gamesdk.bean.params;

public class PayParams extends com.common.gamesdk.bean.params.PayParams{
}
