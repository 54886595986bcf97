/*
 * Shows the approved live-account request details: the user name comes from the "names" preference
 * and the time from the "date" extra of the starting Intent. The xUtils annotations inflate the
 * layout and bind the view fields. The button tries to launch the installed app whose package is
 * appPackageName, and if that throws it opens a fixed download link in a viewer.
 */
package com.jallerio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.utlis.PrefUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_through_successful)
public class ThrougnSuccessfulActivity extends BaseActivity {

    /**
     * Bound by xUtils from the ids in these annotations; onCreate reads the views right after
     * super.onCreate, so they must be injected by then.
     */
    @ViewInject(R.id.bt_open)
    Button bt_open;
    @ViewInject(R.id.tv_success)
    TextView tv_success;
    @ViewInject(R.id.tv_through_user)
    TextView tv_through_user;
    @ViewInject(R.id.tv_through_time)
    TextView tv_through_time;


    /**
     * Package name whose launch Intent bt_open starts.
     */
    public final String appPackageName = "com.cfmmc.app.sjkh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        String name = PrefUtils.getString("names", "", this);
        tv_through_user.setText(name);
        tv_success.setText("亲爱的" + name + ",恭喜您，您的实盘开户请求已通过");

        // Null if the starting Intent carried no "date" extra; the text is then simply left empty.
        String date = getIntent().getStringExtra("date");
        tv_through_time.setText(date);
        bt_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAPP(appPackageName);
            }
        });

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("通过成功详情");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThrougnSuccessfulActivity.this.finish();
            }
        });
    }

    /**
     * Asks the PackageManager for the package's launch Intent and starts it.
     */
    public void startAPP(String appPackageName){
        try{
            Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(intent);
        }catch(Exception e){
            // Any exception while looking up or starting the app lands here, and the fixed link is
            // opened instead.
            Uri uri = Uri.parse("http://imtt.dd.qq.com/16891/DB8EC47BD17E20800596E70C9BFDDC07.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the viewing app run in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
