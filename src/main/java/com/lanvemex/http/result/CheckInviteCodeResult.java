/*
 * Invite code check response; setting status also sets bOK, true only for status 1, so status 0 or
 * 2 reads as not OK.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckInviteCodeResult extends BaseResult {

    @JSONField( name = "status" )
    private int status;
    private boolean bOK;

    public int getStatus() {
        return this.status;
    }

    public boolean isOK() {
        return this.bOK;
    }

    public void setOK( boolean bOK ) {
        this.bOK = bOK;
    }

    public void setStatus( int status ) {
        this.status = status;
        setOK( status == 1 );
    }

}
