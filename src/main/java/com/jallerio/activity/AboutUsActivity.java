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
 * About the app: its name, version and what it offers.
 */
@ContentView(R.layout.activity_text_page)
public class AboutUsActivity extends SwipeBackActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_page_title)
    private TextView tv_page_title;
    @ViewInject(R.id.tv_page_content)
    private TextView tv_page_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.about_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_page_title.setText(getApplicationInfo().loadLabel(getPackageManager()));
        tv_page_content.setText(getString(R.string.about_content) + "\n\n" + getString(R.string.about_version, version()));
    }

    private String version() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
