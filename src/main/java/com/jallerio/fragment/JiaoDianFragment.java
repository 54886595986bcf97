/*
 * Shows the latest finance news items in a RecyclerView and offers a button that opens the full
 * news screen. onCreateView inflates the layout and sets up the adapter over the shared newsList.
 * It then starts a thread that calls getNews. getNews posts rows=2, page=1, type=1 to the news
 * endpoint. When the parsed reply has code 10000 and non-null data, it refills the list and
 * notifies the adapter.
 */
package com.jallerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jallerio.R;
import com.jallerio.activity.NewsActivity;
import com.jallerio.adapter.NewsAdapter;
import com.jallerio.bean.NewsDataBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiaoDianFragment extends Fragment {
    View convertView;
    /**
     * Passed to NewsAdapter at construction; getNews changes its contents and then notifies the
     * adapter.
     */
    List<NewsDataBean.Data> newsList = new ArrayList<>();
    NewsAdapter newsAdapter;
    RecyclerView recyclerView;
    Intent intent;
    Button bt_more;
    RelativeLayout lin_fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_jiaodian, container, false);
        initView();
        // getNews runs on a new thread, where it only checks the network and starts the xUtils
        // request; the results arrive later through the callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNews();
            }
        }).start();
        return convertView;
    }

    protected void initView() {
        lin_fragment = (RelativeLayout) convertView.findViewById(R.id.lin_fragment);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
        bt_more = (Button) convertView.findViewById(R.id.bt_more);
        // The adapter is built over the still-empty list, so the view shows nothing until a
        // request succeeds.
        newsAdapter = new NewsAdapter(getActivity(), newsList, 1);
        recyclerView.setAdapter(newsAdapter);
        bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens NewsActivity for the full news list.
                intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取最新的财经新闻表
     */
    private void getNews() {
        boolean flag = NetworkUtils.isConnected(getActivity());// 先判断有没有网络
        // Without a connection no request is sent, and a snackbar anchored on lin_fragment reports
        // the error.
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_fragment, "网络错误,请检查网络", "设置");
        } else {
            RequestParams params = new RequestParams(Constant.NEWS_URL);
            // Asks for page 1 with 2 rows of type 1, which limits this view to a short preview.
            params.addBodyParameter("rows", "2");
            params.addBodyParameter("page", "1");
            params.addBodyParameter("type", "1");
            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("最新财经接口", result);
                    NewsDataBean newsData = (NewsDataBean) GsonUtil.convertJson2Object(result, NewsDataBean.class, 65537);
                    // The list changes only when code is 10000 and data is present; any other
                    // reply leaves the earlier rows in place.
                    if (newsData.getCode() == 10000 && newsData.getData() != null) {
                        newsList.clear();
                        newsAdapter.notifyDataSetChanged();
                        for (int i = 0; i < newsData.getData().size(); i++) {
                            // Items are appended to the list after it is cleared, so each fetch
                            // replaces the rows shown before.
                            newsList.add(newsData.getData().get(i));
                            // The adapter is notified after each add as well as after the clear,
                            // so two items give three notifications in all.
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

    }
}
