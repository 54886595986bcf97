package com.qz.trader.ui.user.model;

/**
 * App version check (/v2/user/version); update_flag above 0 means a newer version can be downloaded.
 */
public class AppVersionBean {
    private int update_flag;
    private String version;
    private String download_url;
    private String content;

    public AppVersionBean() {
    }

    public int getUpdate_flag() {
        return update_flag;
    }

    public void setUpdate_flag(int update_flag) {
        this.update_flag = update_flag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
