/*
 * Carries the title text and the optional "more" intent that TextLabelHolder binds into a label
 * row.
 */
package com.qz.trader.ui.home.model;

import android.content.Intent;

public class HomeTextLabelBean extends HomeBaseTemplate {
    private String text;
    private Intent moreIntent;

    public HomeTextLabelBean() {
        // Every instance reports view type 2 from construction on. A null moreIntent makes
        // TextLabelHolder hide its more control.
        setViewType(2);
    }

    public Intent getMoreIntent() {
        return moreIntent;
    }

    public void setMoreIntent(Intent moreIntent) {
        this.moreIntent = moreIntent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
