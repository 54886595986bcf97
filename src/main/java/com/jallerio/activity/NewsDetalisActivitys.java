package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A news item given inline (extras "title" and "detail", as NewsAdapter type 3 sends them).
 */
@ContentView(R.layout.activity_text_page)
public class NewsDetalisActivitys extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_page_title)
    private TextView tv_page_title;
    @ViewInject(R.id.tv_page_content)
    private TextView tv_page_content;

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
        tv_page_title.setText(getIntent().getStringExtra("title"));
        String detail = getIntent().getStringExtra("detail");
        tv_page_content.setText(Html.fromHtml(detail == null ? "" : detail));
    }
}
