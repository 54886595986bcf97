/*
 * Holds one entrance menu cell: its icon and title resource ids, plus an optional intent and
 * wxAppId.
 */
package com.qz.trader.ui.home.model;

import android.content.Intent;

public class EntranceMenuItem {
    public int iconId, titleId;
    public String wxAppId;
    public Intent intent;
    public EntranceMenuItem(int iconId, int titleId) {
        this.iconId = iconId;
        this.titleId = titleId;
    }
}
