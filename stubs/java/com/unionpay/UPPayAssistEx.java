// Stand-in for the UnionPay SDK's entry: starts the stand-in pay screen, which answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
        return 0;
    }
}
