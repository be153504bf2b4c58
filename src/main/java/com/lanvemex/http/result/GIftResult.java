/*
 * Gift response carrying the isgive code, a minute count and a note.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class GIftResult extends BaseResult {

    @JSONField( name = "isgive" )
    private int isgive;
    @JSONField( name = "feeminute" )
    private int feeminute;
    @JSONField( name = "note" )
    private String note;

    public int getFeeminute() {
        return feeminute;
    }

    public int getIsgive() {
        return isgive;
    }

    public String getNote() {
        return note;
    }

    /**
     * Computed on each call instead of stored, so it follows isgive: only 1 gives true.
     */
    public boolean isGive() {
        return this.isgive == 1;
    }

    public void setFeeminute( int feeminute ) {
        this.feeminute = feeminute;
    }

    public void setIsgive( int isgive ) {
        this.isgive = isgive;
        
    }

    /**
     * Also copies the note into the BaseResult description, so getDesc returns it unless it is
     * empty, in which case the error text for the result code is used.
     */
    public void setNote( String note ) {
        this.note = note;
        setDesc( this.note ) ;
    }

    @Override
    public String toString() {
        return "GIftResult [isgive=" + this.isgive + ", feeminute=" + this.feeminute + ", note=" + this.note + "]";
    }
}
