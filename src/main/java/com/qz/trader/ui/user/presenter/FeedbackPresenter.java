/*
 * Posts a feedback entry built from the user's title, question and description plus the stored
 * username, and tells an IFeedbackCallback when the server accepts it. No response body is parsed:
 * success only triggers the callback, and failures show the server message as a toast.
 */
package com.qz.trader.ui.user.presenter;

import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.manager.UserInfoManager;
import com.qz.trader.ui.widgets.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackPresenter extends BasePresenter {

    private final String URL_USERINFO = "/v2/user/feedback";

    private IFeedbackCallback mCallback;

    public FeedbackPresenter(IFeedbackCallback callback){
        mCallback = callback;
    }

    public void commit(String title, String question, String description){
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        // The question text is sent under the key "name" and the description under "content".
        params.put("name", question);
        params.put("content", description);
        // The mobile field is filled from UserInfoManager's username rather than from the form.
        params.put("mobile", UserInfoManager.getInstance().getUsername());

        post(getUrl(URL_USERINFO), params, this);
    }

    @Override
    public void onSucceed(String url, ResultModel model) {
        if(url.contains(URL_USERINFO)){
            if(mCallback != null)
                mCallback.onFeedbackSuccess();
        }
    }

    @Override
    public void onFailure(String url, ResultModel result) {
        super.onFailure(url, result);

        MyToast.showToast(MyApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
    }

    public void destroy(){
        cancelRequest();
    }

    public interface  IFeedbackCallback {
        void onFeedbackSuccess();
    }
}
