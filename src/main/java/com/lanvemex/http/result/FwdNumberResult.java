/*
 * Forwarding result: an enabled flag and a number string, both plain fields with no link to each
 * other or to the result code.
 */
package com.lanvemex.http.result;

public class FwdNumberResult extends BaseResult {

    private boolean enable;

    private String strNumber;

    public String getNumber() {
        return strNumber;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable( boolean enable ) {
        this.enable = enable;
    }

    public void setNumber( String strNumber ) {
        this.strNumber = strNumber;
    }

}
