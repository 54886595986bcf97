/*
 * Shows the message center with three entries. The first opens GeniusActivity, the third hides the
 * unread mark and opens OpenMessageActivity, and the second does nothing. The layout and views
 * come from xUtils annotations, and an "open" extra of 1 shows the unread mark when the screen
 * opens.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_center)
public class MessageCenterAcvtivity extends SwipeBackActivity implements View.OnClickListener{
    @ViewInject(R.id.lin_niuren_gendan)
    private LinearLayout lin_niuren_gendan;
    @ViewInject(R.id.lin_huodong_message)
    private LinearLayout lin_huodong_message;
    @ViewInject(R.id.lin_xitong_message)
    private LinearLayout lin_xitong_message;
    @ViewInject(R.id.tv_niuren_red)
    private TextView tv_niuren_red;
    @ViewInject(R.id.tv_message_red)
    private TextView tv_message_red;
    Intent intent;
    /**
     * Copied from the "open" extra. It is 0 when the extra is absent, and only 1 shows
     * tv_message_red.
     */
    int open = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tv_message_red is used right after super.onCreate, so the annotated views must already
        // be injected at this point.
        open = getIntent().getIntExtra("open",0);
        if (open ==1){
            tv_message_red.setVisibility(View.VISIBLE);
        }
        initToolbar();
        initOnClick();
    }

    private void initOnClick() {
        lin_niuren_gendan.setOnClickListener(this);
        lin_huodong_message.setOnClickListener(this);
        lin_xitong_message.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("消息中心");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // The navigation icon just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_niuren_gendan:
                intent = new Intent(this,GeniusActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_huodong_message:
                break;
            case R.id.lin_xitong_message:
                // The mark is hidden before leaving, so it stays hidden when the user comes back
                // to this same screen.
                tv_message_red.setVisibility(View.GONE);
                intent = new Intent(this,OpenMessageActivity.class);
                startActivity(intent);
                break;
        }
    }
}
