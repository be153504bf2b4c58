/*
 * Response for a purchase check: the isbuy code and message from JSON, plus a derived boolean.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckBuyWareResult extends BaseResult {
    
    @JSONField( name = "isbuy" )
    private int isbuy;
    @JSONField( name = "msg" )
    private String msg;
    
    private boolean bIsBuy;

    public int getIsbuy() {
        return this.isbuy;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isBuy() {
        return this.bIsBuy;
    }
    
    public void setBuy( boolean bIsBuy ) {
        this.bIsBuy = bIsBuy;
    }

    /**
     * Keeps bIsBuy in step: it becomes true only when isbuy is 0, so isbuy 1 makes isBuy return
     * false; a later setBuy call overrides that.
     */
    public void setIsbuy( int isbuy ) {
        this.isbuy = isbuy;
        setBuy( this.isbuy==0 );
    }

    public void setMsg( String msg ) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CheckBuyWareResult [bIsBuy=" + this.bIsBuy + ", msg=" + this.msg + ", isbuy=" + this.isbuy + "]";
    }

}
