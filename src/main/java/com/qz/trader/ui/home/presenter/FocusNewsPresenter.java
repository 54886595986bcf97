/*
 * Loads pages of focus news for category 49 and reports each page to a callback with flags for
 * refresh and more. refreshNews always asks for page 1, while getNews asks for mPage. asyncExecute
 * parses the response into HomeNewsBean. onSucceed then moves mPage on from the page number the
 * reply carries. A failure only tells the callback that an error happened.
 */
package com.qz.trader.ui.home.presenter;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.qz.trader.common.BasePresenter;
import com.qz.trader.common.ResultModel;
import com.qz.trader.ui.home.model.HomeNewsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FocusNewsPresenter extends BasePresenter {

    private String URL_NEWS = "/v2/user/futures_focus";

    public interface IFocusNewsCallback {
        void onFocusNewsResult(boolean isRefresh, List<HomeNewsBean.HomeNewsItemBean> items, boolean hasMore);

        void onFocusNewsError();
    }

    private IFocusNewsCallback mIFocusNewsCallback;

    /**
     * Next page to fetch. It starts at 1 and becomes the returned page plus one after each
     * success.
     */
    private int mPage = 1;
    private int PAGESIZE = 10;

    public FocusNewsPresenter(IFocusNewsCallback iFocusNewsCallback) {
        mIFocusNewsCallback = iFocusNewsCallback;
    }

    public void refreshNews() {
        Map<String, Object> param = new HashMap<>();
        param.put("category_id", 49);
        param.put("limit", PAGESIZE);
        // A refresh asks for page 1 but does not reset mPage itself; the reply does that in
        // onSucceed.
        param.put("page", 1);

        get(getUrl(URL_NEWS), param, this);
    }

    public void getNews() {
        Map<String, Object> param = new HashMap<>();
        param.put("category_id", 49);
        param.put("limit", PAGESIZE);
        param.put("page", mPage);

        get(getUrl(URL_NEWS), param, this);
    }

    @Override
    public Object asyncExecute(String tag, ResultModel result) {
        // Every tag is parsed the same way, because both request methods use the same url.
        HomeNewsBean itemBeans = JSON.parseObject(result.getData(), HomeNewsBean.class);
        return itemBeans;
    }

    @Override
    public void onSucceed(String tag, ResultModel result) throws JSONException, RemoteException {
        if (mIFocusNewsCallback != null) {
            HomeNewsBean newsBean = (HomeNewsBean) result.getDataModel();
            // Example: a reply with page 3 sets mPage to 4, so the next getNews asks for page 4. A
            // refresh reply with page 1 resets it to 2.
            mPage = newsBean.getPage() + 1;

            // hasMore is false when fewer than 10 items come back, for example 7. Exactly 10
            // counts as more, even if no further page exists.
            mIFocusNewsCallback.onFocusNewsResult(newsBean.getPage() == 1,
                    newsBean.getFocus(),
                    newsBean.getFocus().size() < PAGESIZE ? false : true);
        }

    }

    @Override
    public void onFailure(String tag, ResultModel result) {
        if (mIFocusNewsCallback != null) {
            mIFocusNewsCallback.onFocusNewsError();
        }

    }

    public void destroy() {
        cancelRequest();
    }

}
