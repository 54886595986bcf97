package com.qz.trader.ui.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.databinding.ActivityFeedbackBinding;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.user.presenter.FeedbackPresenter;
import com.qz.trader.ui.widgets.MyToast;

/**
 * Feedback form: title, question type and description, sent with FeedbackPresenter.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackPresenter.IFeedbackCallback {

    private ActivityFeedbackBinding mBinding;
    private FeedbackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        initToolBar();
        mPresenter = new FeedbackPresenter(this);
        mBinding.commit.setOnClickListener(v -> {
            String description = mBinding.fbDescription.getText().toString().trim();
            if (TextUtils.isEmpty(description)) {
                MyToast.showToast(this, "请描述您的问题", Toast.LENGTH_SHORT);
                return;
            }
            mPresenter.commit(mBinding.fbTitle.getText().toString().trim(),
                    mBinding.fbQuestion.getText().toString().trim(), description);
        });
    }

    @Override
    public void onFeedbackSuccess() {
        MyToast.showToast(this, "提交成功", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
