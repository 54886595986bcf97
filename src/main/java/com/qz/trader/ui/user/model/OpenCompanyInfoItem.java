package com.qz.trader.ui.user.model;

/**
 * A company where an account can be opened (/v2/open/setting).
 */
public class OpenCompanyInfoItem {
    private String name;
    private String icon;
    private String url;

    public OpenCompanyInfoItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
