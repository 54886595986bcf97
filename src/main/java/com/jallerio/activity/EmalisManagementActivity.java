/*
 * Shows a mail-management menu of five rows and opens a separate activity for each one. onCreate
 * sets the layout first, then initView finds the rows and initToolbar sets up the toolbar, because
 * both look views up with findViewById and need setContentView to have run. All five rows share
 * this activity as their click listener, and onClick tells them apart by view id to start the
 * matching screen.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;

public class EmalisManagementActivity extends SwipeBackActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Reassigned on every click just before startActivity, so it only ever holds the most recently
     * launched intent.
     */
    private Intent intent;

    private LinearLayout lin_write_emails;//写邮件
    private LinearLayout lin_Inbox;//收件箱
    private LinearLayout lin_has_send;//已发送
    private LinearLayout lin_drafts;//草稿箱
    private LinearLayout lin_del;//已删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_management);
        mContext = this;
        initView();
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("邮件管理");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // The navigation icon closes this screen with finish and returns to whatever screen
        // started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Every row gets the same listener, so any tap on a row ends up in onClick below.
     */
    private void initView() {
        lin_write_emails = (LinearLayout) findViewById(R.id.lin_write_emails);
        lin_write_emails.setOnClickListener(this);
        lin_Inbox = (LinearLayout) findViewById(R.id.lin_Inbox);
        lin_Inbox.setOnClickListener(this);
        lin_has_send = (LinearLayout) findViewById(R.id.lin_has_send);
        lin_has_send.setOnClickListener(this);
        lin_drafts = (LinearLayout) findViewById(R.id.lin_drafts);
        lin_drafts.setOnClickListener(this);
        lin_del = (LinearLayout) findViewById(R.id.lin_del);
        lin_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // There is no default branch, so a click from a view whose id is not one of the five rows
        // starts nothing.
        switch (view.getId()) {
            case R.id.lin_write_emails: //写邮件
                intent = new Intent(EmalisManagementActivity.this, SendDraftsEmailsActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_Inbox: //收件箱
                intent = new Intent(EmalisManagementActivity.this, InboxActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_has_send: //已发送
                intent = new Intent(EmalisManagementActivity.this, HasSendEmailsActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_drafts: //草稿箱
                intent = new Intent(EmalisManagementActivity.this, DraftsActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_del: //已删除
                intent = new Intent(EmalisManagementActivity.this, DelEmailsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
