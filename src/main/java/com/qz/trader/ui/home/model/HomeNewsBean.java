package com.qz.trader.ui.home.model;

import java.util.List;

/**
 * One page of focus news (/v2/user/futures_focus).
 */
public class HomeNewsBean {
    private int page;
    private List<HomeNewsItemBean> focus;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<HomeNewsItemBean> getFocus() {
        return focus;
    }

    public void setFocus(List<HomeNewsItemBean> focus) {
        this.focus = focus;
    }

    /**
     * A news row of the home list (view type 3).
     */
    public static class HomeNewsItemBean extends HomeBaseTemplate {
        private String title;
        private String time;
        private String detail_url;
        private String thumbnail_url;

        public HomeNewsItemBean() {
            setViewType(3);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }
    }
}
