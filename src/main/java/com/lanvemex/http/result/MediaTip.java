/*
 * Tip with a title, description, media URL, code and show_time, each mapped from a JSON key of the
 * same name by fastjson annotations. It holds data only: no validation, defaults or links between
 * fields, and it does not extend BaseResult.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class MediaTip {
    @JSONField( name = "title" )
    private String title;
    @JSONField( name = "desc" )
    private String desc;
    @JSONField( name = "mediaurl" )
    private String mediaurl;
    @JSONField( name = "code" )
    private String code;
    /**
     * Stored as an int with no unit conversion; stays zero when never set.
     */
    @JSONField( name = "show_time" )
    private int show_time;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMediaurl() {
        return mediaurl;
    }

    public int getShow_time() {
        return show_time;
    }

    public String getTitle() {
        return title;
    }

    public void setCode( String code ) {
        this.code = code;
    }

    public void setDesc( String desc ) {
        this.desc = desc;
    }

    public void setMediaurl( String mediaurl ) {
        this.mediaurl = mediaurl;
    }

    public void setShow_time( int show_time ) {
        this.show_time = show_time;
    }

    public void setTitle( String title ) {
        this.title = title;

    }

    @Override
    public String toString() {
        return "MediaTip [title=" + this.title + ", desc=" + this.desc + ", mediaurl=" + this.mediaurl + ", code=" + this.code + ", show_time=" + this.show_time + "]";
    }

}
