/*
 * Serializable holder for a share's title, text, image URL and target URL. Only the image URL can
 * be read back; the other three can only be set.
 */
package com.lanvemex.share;

import java.io.Serializable;

public class ShareContent implements Serializable {
    private String title;
    private String text;
    private String imageUrl;
    private String targetUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
