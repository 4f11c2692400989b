package com.elrirel.gamesdk.common.base.exception;

/**
 * Adds nothing; the hmg name for the base parameter exception.
 */
public class SDKParametersException extends com.common.gamesdk.common.base.exception.SDKParametersException {

}
