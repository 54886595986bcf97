/*
 * Builds a list holder whose item view is a plain View created from the parent's context, with no
 * layout inflated and nothing bound by setData.
 */
package com.qz.trader.ui.home.fragment.home;

import android.view.View;
import android.view.ViewGroup;

public class SampleHolder extends HomeBaseHolder {

    public SampleHolder(View itemView) {
        super(itemView);
    }

    public static SampleHolder getHolder(ViewGroup parent) {
        return new SampleHolder(new View(parent.getContext()));
    }

    @Override
    public void setData(Object data) {

    }
}
