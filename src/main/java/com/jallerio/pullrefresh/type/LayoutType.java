/*
 * Integer constants naming layout kinds, each derived from the one before, giving 0, 1, 16 and 17.
 */
package com.jallerio.pullrefresh.type;

public class LayoutType {
    public static final int LAYOUT_NORMAL = 0;
    public static final int LAYOUT_DRAWER = LAYOUT_NORMAL + 1;
    public static final int LAYOUT_SCROLLER = LAYOUT_DRAWER + 15;
    public static final int LAYOUT_NOT_MOVE = LAYOUT_SCROLLER + 1;//不能移动的布局
}
