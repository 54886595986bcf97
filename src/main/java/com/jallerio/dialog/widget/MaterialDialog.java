package com.jallerio.dialog.widget;

import android.content.Context;

/**
 * NormalDialog drawn the material way: left-aligned title and content, plain text buttons on the
 * right. Defaults to two buttons.
 */
public class MaterialDialog extends NormalDialog {

    public MaterialDialog(Context context) {
        super(context);
        mMaterial = true;
        titleTextSize(20f);
        contentTextSize(16f);
    }
}
