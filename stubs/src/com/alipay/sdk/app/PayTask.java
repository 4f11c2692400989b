/*
 * Stand-in for the Alipay client SDK (billing; not available here). payV2 answers unpaid:
 * resultStatus 6001 (the user left the payment). Only a test's own call to setNextAnswer makes
 * the next payment answer otherwise (e.g. 9000 = paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sNextAnswer;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer;
        synchronized (PayTask.class) {
            answer = sNextAnswer;
            sNextAnswer = null;
        }
        if (answer != null) {
            return new HashMap<String, String>(answer);
        }
        Map<String, String> unpaid = new HashMap<String, String>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "unpaid");
        return unpaid;
    }

    /** For tests: the answer the next payV2 call gives. */
    public static synchronized void setNextAnswer(String resultStatus, String result) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "");
        sNextAnswer = answer;
    }
}
