package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Home tile 游戏; nothing is served for it yet.
 */
@ContentView(R.layout.activity_text_page)
public class GameActivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_page_title)
    private TextView tv_page_title;
    @ViewInject(R.id.tv_page_content)
    private TextView tv_page_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.game_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_page_title.setText(R.string.game_title);
        tv_page_content.setText(R.string.page_not_open);
    }
}
