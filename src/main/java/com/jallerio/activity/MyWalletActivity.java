package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.PrefUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Wallet: the 吉豆 (Money) and 喜豆 (Gala_Money) balances stored at login, each opening its own
 * screen, and the recharge button.
 */
@ContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends SwipeBackActivity implements View.OnClickListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.lin_wallet_jidou)
    private LinearLayout lin_wallet_jidou;
    @ViewInject(R.id.tv_wallet_jidou)
    private TextView tv_wallet_jidou;
    @ViewInject(R.id.lin_wallet_xidou)
    private LinearLayout lin_wallet_xidou;
    @ViewInject(R.id.tv_wallet_xidou)
    private TextView tv_wallet_xidou;
    @ViewInject(R.id.bt_wallet_recharge)
    private Button bt_wallet_recharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.wallet_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lin_wallet_jidou.setOnClickListener(this);
        lin_wallet_xidou.setOnClickListener(this);
        bt_wallet_recharge.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_wallet_jidou.setText(PrefUtils.getString("Money", "0", this));
        tv_wallet_xidou.setText(PrefUtils.getString("Gala_Money", "0", this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_wallet_jidou:
                startActivity(new Intent(this, MyCashActivity.class));
                break;
            case R.id.lin_wallet_xidou:
                startActivity(new Intent(this, MyJiLiBiActivity.class));
                break;
            case R.id.bt_wallet_recharge:
                startActivity(new Intent(this, RechargeAcvtivity.class));
                break;
        }
    }
}
