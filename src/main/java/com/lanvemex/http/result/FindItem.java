/*
 * Plain holder for one discovery entry: type, subtype, image and target URLs, description, sort
 * order, title, end time and an integer mark. Unlike AdsContentItem it has no JSON annotations and
 * no derived state; its only logic is the expiry check.
 */
package com.lanvemex.http.result;

import java.io.Serializable;

public class FindItem implements Serializable {

    private static final String LOG_TAG = "FindItem";
	private static final long serialVersionUID = 1L;
	private String type;
    private String subType;
    private String imgUrl;
    private String targetUrl;
    /**
     * Reached only through getAdsDesc and setAdsDesc, not through accessors named after the field.
     */
    private String finditemDesc;
    private int sort;
    private String title;
    private long endTime;
    private int mark;
    
    public String getAdsDesc() {
        return finditemDesc;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
    
    /**
     * Widens the int mark to long on return.
     */
    public long getMark() {
        return mark;
    }

    public int getSort() {
        return sort;
    }

    public String getSubType() {
        return subType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Treats endTime as seconds: it is multiplied by 1000 and compared with the millisecond clock,
     * so an unset endTime of 0 counts as already expired.
     */
    public boolean isExpired() {
        long curTime = System.currentTimeMillis();
        return curTime > this.endTime * 1000;
    }
    

    public void setAdsDesc( String finditemDesc ) {
        this.finditemDesc = finditemDesc;
    }


    public void setEndTime( long endTime ) {
        this.endTime = endTime;
    }

    public void setImgUrl( String imgUrl ) {
        this.imgUrl = imgUrl;
    }

    public void setMark( int mark ) {
        this.mark = mark;
    }
    
    public void setSort( int sort ) {
        this.sort = sort;
    }

    public void setSubType( String subType ) {
        this.subType = subType;
    }

    public void setTargetUrl( String targetUrl ) {
        this.targetUrl = targetUrl;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setType( String type ) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Debug text starts with the AdsContentItem label and leaves out mark.
        return "AdsContentItem [type=" + type + ", subType=" + subType + ", imgUrl=" + imgUrl + ", targetUrl=" + targetUrl + ", finditemDesc=" + finditemDesc + ", sort=" + sort
                + ", title=" + title + ", endTime=" + endTime + "]";
    }

}
