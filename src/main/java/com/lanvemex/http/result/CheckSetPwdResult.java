/*
 * Response telling whether a password has been set, as the raw issetpwd code plus a boolean.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckSetPwdResult extends BaseResult {

    @JSONField( name = "issetpwd" )
    private int issetpwd;

    private boolean bSetPwd;

    public int getIssetpwd() {
        return issetpwd;
    }

    public boolean isSetPwd() {
        return bSetPwd;
    }

    /**
     * Keeps bSetPwd in step with the code: only 1 maps to true, so 0 maps to false; setSetPwd
     * alone can later override it.
     */
    public void setIssetpwd( int issetpwd ) {
        this.issetpwd = issetpwd;
        setSetPwd( issetpwd == 1 );
    }

    public void setSetPwd( boolean bSetPwd ) {
        this.bSetPwd = bSetPwd;
    }

    @Override
    public String toString() {
        return "CheckSetPwdResult [bSetPwd=" + this.bSetPwd + ", issetpwd=" + this.issetpwd + "]";
    }

}
