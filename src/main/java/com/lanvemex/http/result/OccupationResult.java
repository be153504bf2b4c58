/*
 * Response whose data key holds a list of Occupation entries; toString covers only that list, not
 * the inherited result code or description.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.bean.Occupation;

import java.util.List;

public class OccupationResult extends BaseResult {

    @JSONField( name = "data" )
    private List<Occupation> data;

    public List<Occupation> getData() {
        return this.data;
    }

    public void setData( List<Occupation> data ) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OccupationResult [data=" + this.data + "]";
    }

}
