/*
 * Poster entry with title, image URL, description, link, sort value and end time, all kept as
 * strings with plain accessors and no derived state.
 */
package com.lanvemex.http.result;

public class PosterItem {
    private String titile;
    private String imgUrl;
    private String desc;
    private String url;
    /**
     * Sort and endTime stay unparsed strings, so comparing them as text orders 10 before 9, unlike
     * the numeric sort and endTime in AdsContentItem.
     */
    private String sort;
    private String endTime;

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSort() {
        return sort;
    }

    public String getTitile() {
        return titile;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc( String desc ) {
        this.desc = desc;
    }

    public void setEndTime( String endTime ) {
        this.endTime = endTime;
    }

    public void setImgUrl( String imageUrl ) {
        this.imgUrl = imageUrl;
    }

    public void setSort( String sort ) {
        this.sort = sort;
    }

    public void setTitile( String titile ) {
        this.titile = titile;
    }

    public void setUrl( String url ) {
        this.url = url;
    }
}
