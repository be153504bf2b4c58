// Stand-in for the UnionPay SDK's pay screen: finishes at once with the extra "pay_result" = "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static String answer = "cancel";

    /**
     * For tests only: the "pay_result" that the screen gives from now on.
     */
    public static void setAnswerForTest(String payResult) {
        answer = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}
