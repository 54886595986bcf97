package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallerio.R;
import com.jallerio.bean.NewsDataBean;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One news item opened from a list row (extras "img_url", "id", "date"): shows the picture and the
 * date at once and asks the news service (Constant.NEWS_URL) for that id's title and text.
 */
@ContentView(R.layout.activity_news_detalis)
public class NewsDetalisActivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_news_title)
    private TextView tv_news_title;
    @ViewInject(R.id.tv_news_date)
    private TextView tv_news_date;
    @ViewInject(R.id.iv_news_image)
    private ImageView iv_news_image;
    @ViewInject(R.id.tv_news_detail)
    private TextView tv_news_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.news_detail_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_news_date.setText(getIntent().getStringExtra("date"));
        String img_url = getIntent().getStringExtra("img_url");
        if (img_url == null || img_url.equals("")) {
            iv_news_image.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(img_url).into(iv_news_image);
        }
        getNewsDetail(getIntent().getStringExtra("id"));
    }

    private void getNewsDetail(String id) {
        RequestParams params = new RequestParams(Constant.NEWS_URL);
        params.addBodyParameter("id", id);
        mProgressDialog.show();
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NewsDataBean newsData = GsonUtil.convertJson2Object(result, NewsDataBean.class, GsonUtil.JSON_JAVABEAN);
                if (newsData != null && newsData.getCode() == 10000 && newsData.getData() != null
                        && newsData.getData().size() > 0) {
                    NewsDataBean.Data data = newsData.getData().get(0);
                    tv_news_title.setText(data.getTitle() == null ? "" : data.getTitle().trim());
                    tv_news_detail.setText(Html.fromHtml(data.getDetail() == null ? "" : data.getDetail()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(NewsDetalisActivity.this, R.string.news_load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });
    }
}
