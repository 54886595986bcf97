package com.qz.trader.ui.home.model;

/**
 * Home banner ad (/v2/user/app_focus): image and the page it opens.
 */
public class HomeAdBannerBean {
    private String thumb_url;
    private String url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
