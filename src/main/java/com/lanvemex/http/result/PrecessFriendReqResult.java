/*
 * Friend request result that also treats result code 808 as valid, beside 1.
 */
package com.lanvemex.http.result;

import com.lanvemex.common.CommonUtils;

public class PrecessFriendReqResult extends BaseResult {
    @Override
    public boolean isValid() {
        return CommonUtils.containsInt( getResult(), new int[] { 1, 808 } );
    }
}
