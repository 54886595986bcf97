/*
 * A loading dialog that shows one line of text and is stretched to the full screen width. The
 * layout is inflated in the constructor, so the chainable setText calls work before show.
 * onCreate, run when the dialog is first shown, then resizes the window.
 */
package com.qz.trader.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallerio.R;

public class TextLoadingDialog extends Dialog {

    private TextView mTextView;

    public TextLoadingDialog(@NonNull Context context) {
        super(context, R.style.FullScreen_dialog);
        setContentView(R.layout.dialog_text_loading);
        // The id comes from another package's R class; the view must exist in dialog_text_loading,
        // or setText will have no view to write to.
        mTextView = findViewById(com.cfmmc.sjkh.R.id.text);
    }

    public TextLoadingDialog setText(@StringRes int textId) {
        mTextView.setText(textId);
        return this;
    }

    public TextLoadingDialog setText(String text) {
        mTextView.setText(text);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The width is set in pixels to the display width and the height wraps the content,
        // overriding the window size the dialog style gives.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = displayMetrics.widthPixels;
        getWindow().setAttributes(params);
    }
}
