package com.qz.trader.ui.trade.model;

/**
 * An entry of the trade drawer menu.
 */
public class TradeMainMenuItem {
    private int action;
    private int iconResId;
    private String name;
    private boolean showSpace;
    private boolean showLine;

    public TradeMainMenuItem(int action, int iconResId, String name, boolean showSpace, boolean showLine) {
        this.action = action;
        this.iconResId = iconResId;
        this.name = name;
        this.showSpace = showSpace;
        this.showLine = showLine;
    }

    public int getAction() {
        return action;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public boolean isShowSpace() {
        return showSpace;
    }

    public boolean isShowLine() {
        return showLine;
    }
}
