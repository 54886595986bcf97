/*
 * Plain holder for the title, text, link and image address that the share helpers read field by
 * field, with no checks.
 */
package com.jallerio.share.bean;

public class ShareContent {
    public String  title;
    public String content;
    public String url;
    public String img_url;

    public ShareContent(String title, String content, String url, String img_url) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.img_url = img_url;
    }
}
