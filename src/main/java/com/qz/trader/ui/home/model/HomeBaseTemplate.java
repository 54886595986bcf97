package com.qz.trader.ui.home.model;

/**
 * A row of the home list; the view type picks its holder (0 banner, 1 entrances, 2 text label,
 * 3 news).
 */
public class HomeBaseTemplate {
    private int viewType;

    public HomeBaseTemplate() {
    }

    public HomeBaseTemplate(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    protected void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
