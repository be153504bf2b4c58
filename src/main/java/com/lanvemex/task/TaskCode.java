/*
 * Numbered task codes: getCodeText renders the code as decimal text ("12" for SIGN), while
 * toString is not overridden and still returns the constant name.
 */
package com.lanvemex.task;

public enum TaskCode {
    SET_PHOTO_NICKNAME(1), SET_SEX_BIRH(2), SINA_QQ_AUTH(3), SMS_INVITE(4), WX_INVITE(5), SINA_SHARE(6), T_WB_SHAHE(7),
    QQ_SHARE(8), WX_SESSION_SHARE(9), WX_CIRCLE(10), SIGN(12), NOTICE(14), HUNG_SMS(15);

    private int code;

    TaskCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getCodeText() {
        return String.valueOf(code);
    }
}
