/*
 * A DrawerLayout that pushes its main content left as the drawer opens, so the content slides
 * along with the drawer. After inflation it looks up the children with ids layout_main and
 * nav_view. Each slide event shifts the main content by the drawer's width times the slide offset.
 * Both children must be present, since the slide callback uses them directly.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.jallerio.R;

public class TradeDrawerLayout extends DrawerLayout {

    private Display mDisplay;
    private View mLeftView;
    private View mRightView;

    public TradeDrawerLayout(Context context) {
        this(context, null);
    }

    public TradeDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        addDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The offset runs from 0 when closed to 1 when open; e.g. a 300px drawer at 0.5
                // moves the content 150px left.
                mRightView.setTranslationX(-(slideOffset * mLeftView.getWidth()));
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once inflation has attached the children, which the slide listener needs.
        mRightView = findViewById(R.id.layout_main);
        mLeftView = findViewById(R.id.nav_view);
    }

}
