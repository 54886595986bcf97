package com.qz.trader.ui.home.model;

/**
 * A Zhika setting entry (/v2/user/zc_setting).
 */
public class ZhiKaSettingBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
