/*
 * Base holder for home-list rows: subclasses bind through setData, and HomeListAdapter forwards
 * lifecycle calls to the optional no-op onResume and onPause.
 */
package com.qz.trader.ui.home.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HomeBaseHolder extends RecyclerView.ViewHolder {

    public HomeBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(Object object);

    public void onResume() {
    }

    public void onPause() {
    }
}
