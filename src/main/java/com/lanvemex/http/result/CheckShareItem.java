/*
 * One share-status entry read from JSON: a type key, the isshare code, success and failure strings
 * and a title. The isshare setter derives a boolean flag, which two pairs of accessors read and
 * write alike. CheckShareResult looks entries up by their type.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CheckShareItem implements Serializable {

    private static final long serialVersionUID = -6846588881639564718L;
    
    @JSONField( name = "type" )
    private int type;
    @JSONField( name = "isshare" )
    private int isshare;
    @JSONField( name = "success" )
    private String success;
    @JSONField( name = "failed" )
    private String failed;
    @JSONField( name = "title" )
    private String title;
    
    /**
     * Derived share flag; isShare and isMisShare both return it, and setShare and setMisShare both
     * write it.
     */
    private boolean misShare;

    public String getFailed() {
        return failed;
    }

    public int getIsshare() {
        return this.isshare;
    }

    public String getSuccess() {
        return success;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public boolean isMisShare() {
        return misShare;
    }

    public boolean isShare() {
        return misShare;
    }

    public void setFailed(String failed) {
		this.failed = failed;
	}

    /**
     * Sets the flag true only when isshare is 1; any other code, including 0, clears it.
     */
    public void setIsshare( int isshare ) {
        this.isshare = isshare;
        setMisShare( isshare == 1 );
    }

    public void setMisShare( boolean misShare ) {
        this.misShare = misShare;
    }

    public void setShare( boolean misShare ) {
        this.misShare = misShare;
    }

    public void setSuccess( String success ) {
    	this.success = success;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setType( int type ) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CheckShareItem [type=" + this.type + ", isshare=" + this.isshare + ", success=" + success+ ", failed=" + failed + ", title=" + this.title + ", misShare=" + this.misShare + "]";
    }
}
