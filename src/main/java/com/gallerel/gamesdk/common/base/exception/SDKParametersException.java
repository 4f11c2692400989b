package com.gallerel.gamesdk.common.base.exception;

/**
 * ZQSDKAPI methods declare this type and cast caught base exceptions to it.
 */
public class SDKParametersException extends com.common.gamesdk.common.base.exception.SDKParametersException {
}
