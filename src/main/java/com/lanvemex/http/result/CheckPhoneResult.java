/*
 * Phone existence check response holding the raw isexist code and a derived flag.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckPhoneResult extends BaseResult {
    @JSONField( name = "isexist" )
    private int isexist;

    private boolean bExist;

    public int getIsexist() {
        return this.isexist;
    }

    public boolean isExist() {
        return bExist;
    }

    public void setExist( boolean bExist ) {
        this.bExist = bExist;
    }

    /**
     * Derives bExist from the code: only isexist 1 counts as existing, and any other value, such
     * as 0 or 2, sets it false.
     */
    public void setIsexist( int isexist ) {
        this.isexist = isexist;
        
        setExist( isexist == 1 );
    }

    @Override
    public String toString() {
        return "CheckPhoneResult [bExist=" + this.bExist + ", isexist=" + this.isexist + "]";
    }
}
