/*
 * Response carrying a list of CheckShareItem entries, with a lookup by type.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CheckShareResult extends BaseResult implements Serializable {

    private static final long serialVersionUID = 5210758953523700569L;

    @JSONField( name = "item" )
    private List<CheckShareItem> item;

    /**
     * Linear scan returning the first entry whose type equals iType, or null if none matches; with
     * types 1, 2, 2, asking for 2 returns the first of those two. The list must be set before
     * calling.
     */
    public CheckShareItem getCheckShareItem( int iType ) {
        CheckShareItem checkShareItem = null;
        for ( CheckShareItem item2 : item ) {
            if ( item2.getType() == iType ) {
                checkShareItem = item2;
                break;
            }
        }
        return checkShareItem;
    }

    public List<CheckShareItem> getItem() {
        return this.item;
    }

    public void setItem( List<CheckShareItem> item ) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "CheckShareResult [item=" + this.item + "]";
    }

}
