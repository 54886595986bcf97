/*
 * Shows one trader order in detail, with a list header built from Intent extras (avatar, nickname,
 * date, order summary, follower count) above a list of follow orders fetched from the server.
 * onCreate runs initViews first, which shows mProgressDialog, builds the header and binds adapter
 * to mList. Then getTraderDetalis runs, and its callback appends the fetched orders to mList and
 * notifies that adapter. Pull-to-refresh resets page and redraws, load-more advances page, and
 * both end their indicator at once.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.adapter.GenDanDetalisAdapter;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.WoShiGenDanBean;
import com.jallerio.pullrefresh.layout.BaseFooterView;
import com.jallerio.pullrefresh.layout.BaseHeaderView;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_gendans_detalis)
public class GenDansDetailsActivity extends SwipeBackActivity
        implements BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {

    @ViewInject(R.id.listview)
    private ListView listview;

    @ViewInject(R.id.layout_gendan)
    private LinearLayout layout_gendan;

    @ViewInject(R.id.header)
    BaseHeaderView headerView;

    @ViewInject(R.id.footer)
    BaseFooterView footerView;

    GenDanDetalisAdapter adapter;
    int page = 1;
    List<WoShiGenDanBean.Data.Orders> mList = new ArrayList<>();
    int id;
    String token;
    String inst_name;
    String offset;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // initViews must run first because it creates adapter, which the request callback
        // notifies.
        initViews();
        getTraderDetalis();
    }

    private void getTraderDetalis() {
        boolean flag = NetworkUtils.isConnected(this);
        if (!flag) {
            // 无网络连接
            mProgressDialog.dismiss();
            NetworkUtils.showNetworkErrorSnackBar(this, layout_gendan, "网络错误,请检查网络", "设置");
        } else {
            String token = PrefUtils.getString("Token", "", this);
            // Order_Id defaults to 0 when the extra is missing, and that 0 still goes into the
            // request path.
            id = getIntent().getIntExtra("Order_Id", 0);
            String path = Constant.SERVER_URL + "/v1/trader/order/" + id + "?access-token=" + token;
            Log.e("url", Constant.SERVER_URL + "/v1/trader/order/" + id);
            RequestParams params = new RequestParams(path);
            x.http().request(HttpMethod.GET, params,
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("我是牛人跟单详细列表=", result);
                            mProgressDialog.dismiss();
                            // Orders are appended, not replaced, so a second call would list them
                            // twice.
                            WoShiGenDanBean woShiGenDanBean = GsonUtil.convertJson2Object(result, WoShiGenDanBean.class, 65537);
                            if (woShiGenDanBean.isSuccess()) {
                                if (woShiGenDanBean.getData().getOrders().size()>0){

                                }
                                // Each order goes into mList, the list the adapter holds, and the
                                // adapter is notified after every append.
                                for (int i = 0; i <woShiGenDanBean.getData().getOrders().size() ; i++) {
                                    mList.add(woShiGenDanBean.getData().getOrders().get(i));
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onFinished() {
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    private void initToolbar(){
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("牛人跟单");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        // Shown before any network check. When there is no connection, getTraderDetalis dismisses
        // it.
        mProgressDialog.show();
        token = PrefUtils.getString("Token","",this);
        // The header is added before setAdapter, so it scrolls as the list's first item above the
        // order rows.
        View vHead = View.inflate(this,R.layout.gendans_head,null);

        listview.addHeaderView(vHead);
        TextView tv_people = (TextView) vHead.findViewById(R.id.tv_people);
        ImageView iv_head = (ImageView) vHead.findViewById(R.id.iv_head);
        TextView tv_nick = (TextView) vHead.findViewById(R.id.tv_nick);
        TextView tv_context = (TextView) vHead.findViewById(R.id.tv_context);
        TextView tv_date = (TextView) vHead.findViewById(R.id.tv_date);
        adapter = new GenDanDetalisAdapter(this, mList);
        listview.setAdapter(adapter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);

        // While loading and on error Glide shows the touxiang image, and the loaded image is
        // cropped to a circle.
        String head_url = getIntent().getStringExtra("Head_url");
        Glide.with(this)
                .load(head_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.touxiang)
                .error(R.mipmap.touxiang)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(iv_head);

        String Nick = getIntent().getStringExtra("Nick");
        tv_nick.setText(Nick);

        // Date arrives in seconds and SimpleDateFormat takes milliseconds, so it is multiplied by
        // 1000; for example, 1000 becomes 1000000. A missing extra gives 0, which formats as the
        // epoch's day in the device time zone.
        long Date = getIntent().getLongExtra("Date", 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(Date * 1000L);
        tv_date.setText(date);

        String Type = getIntent().getStringExtra("Type");
        String Offset = getIntent().getStringExtra("Offset");
        // Both Offset and Type extras must be present because equals is called on them. open maps
        // to 开 and any other offset to 平; long maps to 买 and any other type to 卖.
        if (Offset.equals("open")) {
            offset = "开";
        } else {
            offset = "平";
        }
        if (Type.equals("long")){
            type = "买";
        } else {
            type = "卖";
        }
        String Inst_name = getIntent().getStringExtra("Inst_name");
        // Scans the shared instrument list for the id in Inst_name, and the last match sets
        // inst_name. With no match inst_name stays null, which the concatenation below renders as
        // the text null.
        for (int i = 0; i <AddOptionalListBean.getInstance().getDataBeanList().size() ; i++) {
            if (Inst_name.equals(AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentID())) {
                inst_name = AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentName();
            }
        }
        String Price= getIntent().getStringExtra("Price");
        int Volume= getIntent().getIntExtra("Volume",0);

        // Example: Price 3500, Type long, Offset open and Volume 2 give 以3500买开2手 followed by the
        // instrument name.
        tv_context.setText("以"+Price+type+offset+Volume+"手"+inst_name);

        String People= getIntent().getStringExtra("People");
        tv_people.setText(People+"人");
    }

    /**
     * 上拉加载事件监听方法
     */
    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        page++;
        footerView.stopLoad();
    }

    /**
     * 下拉刷新事件监听方法
     */
    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        page = 1;
        // Ends the refresh indicator at once and redraws mList as it stands.
        headerView.stopRefresh();
        adapter.notifyDataSetChanged();
    }
}
