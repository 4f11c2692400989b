/*
 * Empty subclass that exposes the base SDK API unchanged under this package.
 */
package com.js.gamesdk.api;

import com.common.gamesdk.api.BaseSdkAPI;

public class JSSDKAPI extends BaseSdkAPI {

}
