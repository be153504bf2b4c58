/*
 * Holds the server's integer result code and optional description that the response types here
 * extend. A code of 1 means valid, codes 203, 204 and 205 mean the token expired, and UrlBuilder
 * maps the code to error text.
 */
package com.lanvemex.http.result;

import android.text.TextUtils;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.http.UrlBuilder;

import java.io.Serializable;

public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1751660682835953197L;

    private int result;
    private String desc;

    /**
     * Prefers the server's description; when it is null or empty, falls back to the UrlBuilder
     * message for the result code.
     */
    public String getDesc() {
        if ( TextUtils.isEmpty( desc ) ) {
            return UrlBuilder.getErrorMessage( result );
        } else {
            return desc;
        }
    }

    public String getErrorDesc() {
        return UrlBuilder.getErrorMessage( result );
    }

    public int getResult() {
        return result;
    }

    public boolean isTokenExpired() {
        return CommonUtils.containsInt( result, new int[] { 205, 204, 203 } );
    }

    public boolean isValid() {
        return result == 1;
    }

    public void setDesc( String desc ) {
        this.desc = desc;
    }

    public void setResult( int result ) {
        this.result = result;
    }
}
