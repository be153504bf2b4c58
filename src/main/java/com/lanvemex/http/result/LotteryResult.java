/*
 * Lottery response with a status code, its own description and a winning flag.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class LotteryResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    @JSONField( name = "status" )
    private int status;
    /**
     * Shadows the BaseResult desc; the overridden getter returns it directly, with no fallback to
     * error text.
     */
    @JSONField( name = "desc" )
    private String desc;

    private boolean isWinning;

    @Override
    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public boolean isWinning() {
        return isWinning;
    }
    
    @Override
    public void setDesc( String desc ) {
        this.desc = desc;
    }

    /**
     * Only status 1 sets isWinning true; any other status clears it.
     */
    public void setStatus( int status ) {
        this.status = status;
        setWinning( status == 1 );
    }

    public void setWinning( boolean isWinning ) {
        this.isWinning = isWinning;
    }

    @Override
    public String toString() {
        return "LotteryResult [status=" + status + ", desc=" + desc + ", isWinning=" + isWinning + "]";
    }
}
