/*
 * Stand-in for the Alipay client SDK (billing; not available here). There is no Alipay app to pay
 * with, so payV2 answers unpaid: resultStatus 6001 (the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored and nothing opens, unlike Alipay's payV2, which runs the payment
     * and waits for its outcome.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> unpaid = new HashMap<String, String>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "unpaid");
        return unpaid;
    }
}
