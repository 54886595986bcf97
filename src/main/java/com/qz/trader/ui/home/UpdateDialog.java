package com.qz.trader.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallerio.R;
import com.qz.trader.manager.AppUpdateManager;
import com.qz.trader.ui.user.model.AppVersionBean;

/**
 * Offers the new app version; "update" downloads it with AppUpdateManager, showing the progress.
 */
public class UpdateDialog extends Dialog implements AppUpdateManager.OnUpdateCallback {

    private final Activity mActivity;
    private final AppVersionBean mVersionBean;
    private ProgressBar mProgress;
    private View mButtons;

    public UpdateDialog(Activity activity, AppVersionBean versionBean) {
        super(activity, R.style.selectorDialog);
        mActivity = activity;
        mVersionBean = versionBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        ((TextView) findViewById(R.id.update_title)).setText("发现新版本 " + mVersionBean.getVersion());
        ((TextView) findViewById(R.id.update_content)).setText(mVersionBean.getContent());
        mProgress = (ProgressBar) findViewById(R.id.update_progress);
        mButtons = findViewById(R.id.update_buttons);
        findViewById(R.id.update_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.update_sure).setOnClickListener(v ->
                new AppUpdateManager(mActivity, this).startDownload(mVersionBean.getDownload_url()));
    }

    @Override
    public void onUpdateStart() {
        setCancelable(false);
        mButtons.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(int progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public void onUpdateEnd() {
        if (isShowing()) {
            dismiss();
        }
    }
}
