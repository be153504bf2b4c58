/*
 * Update check response with a forced flag, version string, download URL and description.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckUpdateResult extends BaseResult {
    @JSONField( name = "forced" )
    private int forced;
    @JSONField( name = "version" )
    private String version;
    @JSONField( name = "url" )
    private String url;
    /**
     * Shadows the private desc in BaseResult, so the overridden getter and setter below use this
     * field instead.
     */
    @JSONField( name = "desc" )
    private String desc;

    /**
     * Returns the JSON description as is, without the BaseResult fallback to error text for the
     * result code, so it can be null.
     */
    @Override
    public String getDesc() {
        return this.desc;
    }

    public int getForced() {
        return this.forced;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public void setDesc( String desc ) {
        this.desc = desc;
    }

    public void setForced( int forced ) {
        this.forced = forced;
    }

    public void setUrl( String url ) {
        this.url = url;
    }

    public void setVersion( String version ) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CheckUpdateResult [forced=" + this.forced + ", version=" + this.version + ", url=" + this.url + ", desc=" + this.desc + "]";
    }

}
