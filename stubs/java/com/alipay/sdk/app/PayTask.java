// Stand-in for the Alipay SDK's PayTask (billing is not rebuilt): every payment answers unpaid
// (resultStatus 6001). Nothing public makes it answer paid (9000); only a test may, by setting
// the private field below through reflection.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
