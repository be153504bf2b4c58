/*
 * Models one advertisement entry read by fastjson, where each annotated field maps to a JSON key
 * such as imgurl or endtime. Two setters derive extra state as values are bound: setting
 * recommendkey copies it into the package name and, when non-empty, asks DownloadManagerHelper for
 * button text stored as appState; setting the right image URL copies it into the download URL. The
 * nested ListEntity holds child items and stamps each one with type index and subtype list when
 * assigned, while isExpired compares endtime in seconds against the current clock.
 */
package com.lanvemex.http.result;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.AppLogger;

import java.io.Serializable;
import java.util.List;

public class AdsContentItem implements Serializable {

    private static final String LOG_TAG = "AdsContentItem";
    private static final long serialVersionUID = 1L;
    /**
     * Possible values for jumpType; none of them are read inside this class.
     */
    public static final String JUMP_TYPE_IN = "inner";
    public static final String JUMP_TYPE_OUT = "out";
    public static final String JUMP_TYPE_APP = "app";

    @JSONField( name = "type" )
    private String type;
    @JSONField( name = "subtype" )
    private String subType;
    @JSONField( name = "imgurl" )
    private String imgUrl;
    @JSONField( name = "url" )
    private String targetUrl;
    @JSONField( name = "desc" )
    private String adsDesc;
    @JSONField( name = "sort" )
    private int sort;
    /**
     * Expiry time in seconds; isExpired multiplies it by 1000 before comparing it with the
     * millisecond clock.
     */
    @JSONField( name = "endtime" )
    private long endTime;
    @JSONField( name = "title" )
    private String title;
    @JSONField( name = "style" )
    private String style;
    @JSONField( name = "hot_imgUrl" )
    private String hotUrl;
    @JSONField( name = "right_imgurl" )
    private String rightImgUrl;
    @JSONField( name = "recommendkey" )
    private String recommendkey;
    @JSONField( name = "jumptype" )
    private String jumpType;

    /**
     * Has no JSON key of its own; setRightImgUrl fills it with the same value.
     */
    private String apkDownLoadUrl;
    /**
     * Filled by setRecommendkey with the recommend key.
     */
    private String apkPackageName;
    /**
     * Button text from DownloadManagerHelper for the package in recommendkey; left unchanged when
     * that key is null or empty.
     */
    private String appState;
    
    @JSONField( name = "list" )
    private ListEntity list;

    private Crplist crplist;

    private Urplist urplist;

    public String getAdsDesc() {
        return adsDesc;
    }

    public String getApkDownLoadUrl() {
        return apkDownLoadUrl;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public String getAppState() {
        return appState;
    }

    public Crplist getCrplist() {
        return crplist;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public ListEntity getList() {
        return list;
    }

    public String getRecommendkey() {
        return recommendkey;
    }

    public String getRightImgUrl() {
        return rightImgUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getStyle() {
        return style;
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

    public Urplist getUrplist() {
        return urplist;
    }

    /**
     * Logs the formatted end time, then returns true once the current milliseconds exceed endTime
     * times 1000; for endTime 1000 the cutoff is 1000000 ms. An unset endTime of 0 makes the item
     * count as expired.
     */
    public boolean isExpired() {
        long curTime = System.currentTimeMillis();
        
        AppLogger.info(LOG_TAG, "endTime:" + DateUtils.formatDateTimeShort(this.endTime * 1000));
         
        return curTime > this.endTime * 1000;
    }
    
    /**
     * True only when style is exactly the string item; a null or empty style returns false without
     * reaching equals.
     */
    public boolean isSonItem(){
        return TextUtils.isEmpty(style)?false:getStyle().equals("item");
    }

    public void setAdsDesc( String adsDesc ) {
        this.adsDesc = adsDesc;
    }

    public void setApkDownLoadUrl( String apkDownLoadUrl ) {
        this.apkDownLoadUrl = apkDownLoadUrl;
    }

    public void setApkPackageName( String apkPackageName ) {
        this.apkPackageName = apkPackageName;
    }

    public void setAppState( String appState ) {
        this.appState = appState;
    }

    public void setCrplist( Crplist crplist ) {
        this.crplist = crplist;
    }

    public void setEndTime( long endTime ) {
        this.endTime = endTime;
    }

    public void setHotUrl( String hotUrl ) {
        this.hotUrl = hotUrl;
    }

    public void setImgUrl( String imgUrl ) {
        this.imgUrl = imgUrl;
    }

    public void setJumpType( String jumpType ) {
        this.jumpType = jumpType;
    }
    public void setList( ListEntity list ) {
        this.list = list;
    }

    /**
     * Also stores the key as the package name, then looks up the download button text for that
     * package; a null or empty key skips the lookup.
     */
    public void setRecommendkey( String recommendkey ) {
        this.recommendkey = recommendkey;
        this.setApkPackageName( recommendkey );
        if ( ( recommendkey != null ) && !TextUtils.isEmpty( recommendkey ) ) {
            this.setAppState( DownloadManagerHelper.getInstance().getButtonText( recommendkey ));
        }

    }

    /**
     * Also stores the same value as apkDownLoadUrl, so getApkDownLoadUrl returns it too.
     */
    public void setRightImgUrl( String rightImgUrl ) {
        this.rightImgUrl = rightImgUrl;
        this.setApkDownLoadUrl( rightImgUrl );
    }

    public void setSort( int sort ) {
        this.sort = sort;
    }

    public void setStyle( String style ) {
        this.style = style;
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

    public void setUrplist( Urplist urplist ) {
        this.urplist = urplist;
    }

    @Override
    public String toString() {
        return "AdsContentItem [type=" + type + ", subType=" + subType + ", imgUrl=" + imgUrl + ", targetUrl=" + targetUrl + ", adsDesc=" + adsDesc + ", style=" + style + ", sort=" + sort
                + ", title=" + title + ", endTime=" + endTime + ", hotUrl=" + hotUrl + ", rightImgUrl=" + rightImgUrl + ", recommendkey=" + recommendkey + ", jumpType=" + jumpType
                + ", list=" + list + ", crplist=" + crplist + ", urplist=" + urplist + "]";
    }

    /**
     * Wrapper for the nested list key; its setter rewrites each child item.
     */
    public static class ListEntity {
        private List<AdsContentItem> item;

        public List<AdsContentItem> getItem() {
            return item;
        }
        
        /**
         * Overwrites type with index and subType with list on every child, replacing what the JSON
         * gave; an empty list changes nothing.
         */
        public void setItem( List<AdsContentItem> item ) {
            this.item = item;
            for ( AdsContentItem addItem : item ) {
                addItem.setType("index");
                addItem.setSubType( "list" );
            }
        }
    }

    /**
     * Holds a list of URL strings; Urplist has the same shape.
     */
    public static class Crplist {
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }

        public void setUrl( List<String> url ) {
            this.url = url;
        }

    }

    /**
     * Same shape as Crplist but kept as a separate type for its own field.
     */
    public static class Urplist {
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }

        public void setUrl( List<String> url ) {
            this.url = url;
        }
    }

}
