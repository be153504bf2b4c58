// Stand-in for the Alipay SDK's payment call: answers unpaid (cancelled), and finds no Alipay account.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String answer = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return answer;
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
