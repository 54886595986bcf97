/*
 * A DrawerLayout that moves its main content along with the drawer instead of letting the drawer
 * slide over it. After inflation it looks up the children with ids layout_main and nav_view. On
 * each slide event it shifts the main content right to the drawer's current right edge, so the two
 * stay side by side. Both children must exist in the inflated layout, since the slide callback
 * uses them with no null check.
 */
package com.qz.trader.ui.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.jallerio.R;

public class HomeDrawerLayout extends DrawerLayout {

    private Display mDisplay;
    private View mLeftView;
    private View mRightView;

    public HomeDrawerLayout(Context context) {
        this(context, null);
    }

    public HomeDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        addDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // A left drawer's right edge goes from 0 when closed to its width when open, so a
                // 300px drawer at half open pushes the content 150px right.
                mRightView.setTranslationX(mLeftView.getRight());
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
        // Looked up here because the children are attached only once inflation has finished, and
        // the slide listener needs both.
        mRightView = findViewById(R.id.layout_main);
        mLeftView = findViewById(R.id.nav_view);
    }

}
