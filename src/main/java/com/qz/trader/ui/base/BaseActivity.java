package com.qz.trader.ui.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallerio.R;

/**
 * Base screen of the trading module: status bar font and the helpers for the included title_toolbar.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Subclasses with a light title bar return true to get dark status bar icons. */
    public boolean isStatusBarDarkFont() {
        return false;
    }

    /** The back button of the title bar closes the screen. */
    protected void initToolBar() {
        View back = findViewById(R.id.iv_title_bar_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /** Same as initToolBar on a white title bar with dark title and back icon. */
    protected void initToolBarWhite() {
        initToolBar();
        View bar = findViewById(R.id.rl_title);
        if (bar != null) {
            bar.setBackgroundColor(Color.WHITE);
        }
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        if (title != null) {
            title.setTextColor(0xFF333333);
        }
        ImageButton back = (ImageButton) findViewById(R.id.iv_title_bar_back);
        if (back != null) {
            back.setColorFilter(0xFF333333, PorterDuff.Mode.SRC_IN);
        }
        Button right = (Button) findViewById(R.id.btn_toolbar_right);
        if (right != null) {
            right.setTextColor(0xFF333333);
        }
    }

    protected void initToolBarRightMenu(Drawable icon, View.OnClickListener listener) {
        ImageButton right = (ImageButton) findViewById(R.id.ibtn_toolbar_right);
        if (right != null) {
            right.setImageDrawable(icon);
            right.setOnClickListener(listener);
            right.setVisibility(View.VISIBLE);
        }
    }

    protected void initToolBarRightMenu(Drawable icon, String text, View.OnClickListener listener) {
        Button right = (Button) findViewById(R.id.btn_toolbar_right);
        if (right != null) {
            right.setText(text);
            right.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            right.setOnClickListener(listener);
            right.setVisibility(View.VISIBLE);
        }
    }
}
