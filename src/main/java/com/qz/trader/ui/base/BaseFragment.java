package com.qz.trader.ui.base;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallerio.R;

/**
 * Base fragment of the trading module: helpers for the title_toolbar included in its layout.
 */
public class BaseFragment extends Fragment {

    private View findInView(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /** Puts icon and listener on the left button; a null icon hides the button. */
    protected void initToolBarLeftMenu(Drawable icon, View.OnClickListener listener) {
        ImageButton left = (ImageButton) findInView(R.id.iv_title_bar_back);
        if (left == null) {
            return;
        }
        if (icon == null) {
            left.setVisibility(View.GONE);
            return;
        }
        left.setImageDrawable(icon);
        left.setOnClickListener(listener);
        left.setVisibility(View.VISIBLE);
    }

    protected void initToolBarRightMenu(Drawable icon, View.OnClickListener listener) {
        ImageButton right = (ImageButton) findInView(R.id.ibtn_toolbar_right);
        if (right == null) {
            return;
        }
        right.setImageDrawable(icon);
        right.setOnClickListener(listener);
        right.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    /** Marks the title with a warning icon while the quote connection is down. */
    protected void showTitleBarNetworkError() {
        TextView title = (TextView) findInView(R.id.tv_toolbar_title);
        if (title != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.stat_notify_error, 0, 0, 0);
        }
    }

    protected void hideTitleBarNetworkError() {
        TextView title = (TextView) findInView(R.id.tv_toolbar_title);
        if (title != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
