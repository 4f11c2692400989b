/*
 * Copies two entries out of the result map once, in the constructor, and keeps no reference to the
 * map, so the object never changes after that. resultStatus is compared as a string, e.g. "9000".
 */
package com.seldenix.android.game.sdk.payment;

import java.util.Map;

/**
 * The answer of the Alipay client: resultStatus (9000 paid, 8000 confirming, 6001 cancelled, ...)
 * and result. A missing key reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, the same as a map without those keys.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
