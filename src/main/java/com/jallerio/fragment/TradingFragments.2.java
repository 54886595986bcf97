package com.jallerio.fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jallerio.R;
import com.jallerio.bean.ChengJiaoBean;
import com.jallerio.bean.PositionBean;
import com.jallerio.bean.WeiTuoBean;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.zeromq.ZMQ;

public class TradingFragments extends Fragment implements View.OnClickListener,View.OnTouchListener{

    private EditText et_price;
    private EditText et_num;
    private MyFuturesAdapter adapter;
    TextView tv_result;
    private String authkey;
    ImageView iv_gone;
    Button bt0;
    Button bt1;
    Button bt2;
    Button bt3;
    Button bt4;
    Button bt5;
    Button bt6;
    Button bt7;
    Button bt8;
    Button bt9;
    Button bt_add;//加号
    Button bt_subtract;//减号
    Button bt_point;//小数点
    RelativeLayout rel_del;
    LinearLayout linearLayout;
    LinearLayout lin_key_price;
    LinearLayout lin_pd_price;
    LinearLayout lin_ds_price;
    LinearLayout lin_sj_price;
    LinearLayout lin_zx_price;
    LinearLayout lin_cj_price;
    TextView tv_pd;
    TextView tv_ds;
    TextView tv_sj;
    TextView tv_zx;
    TextView tv_cj;
    View convertView;
    ZMQ.Socket req;
    List<PositionBean> positionList = new ArrayList<PositionBean>();
    List<String> mList_InstCode1 = new ArrayList<>();
    List<String> mList_InstCode2 = new ArrayList<>();
    SubscribeReceiver subscribeReceiver = new SubscribeReceiver();
    ActivityReceiver activityReceiver = new ActivityReceiver();

    // 对集合去重
    public static List removeDuplicate(List<ChengJiaoBean> list) {
        // Keeps the first entry for each order time and drops later ones. j walks down from the
        // end, so a removal never shifts an index still to be checked. Lists of size 0 or 1 come
        // back unchanged. The same list is changed in place and returned.
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i; j -- ) {
                if (list.get(j).getOrderTime().equals(list.get(i).getOrderTime())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Same rule as removeDuplicate, for WeiTuoBean: the first entry per order time survives and
     * the list is changed in place.
     */
    public static List removeDuplicates(List<WeiTuoBean> list) {
        for ( int i = 0 ; i < list.size() - 1 ; i ++ ) {
            for ( int j = list.size() - 1 ; j > i; j -- ) {
                if (list.get(j).getOrderTime().equals(list.get(i).getOrderTime())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }


    // 刷新持仓页面
    private void refreshData() {
        // The old rows are cleared and the adapter notified before the fetch starts. Stale
        // positions therefore vanish at once instead of mixing with the reply.
        mList_InstCode1.clear();
        mList_InstCode2.clear();
        positionList.clear();
        adapter.notifyDataSetChanged();;
        // getPosition talks over the ZMQ socket, so it runs off the UI thread. Whatever it adds to
        // these lists has to reach the adapter separately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPosition(authkey,req);
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // convertView must be inflated first, because every findViewById below reads from it.
        convertView = inflater.inflate(R.layout.activity_fast_tradings,container,false);
        initView();
        // 初始化键盘
        initKeyboard();
        // This dereferences et_price and et_num, so both must already be assigned when it runs.
        disableShowSoftInput();
        return convertView;
    }

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
        // Setting even a null listener makes the layout clickable. Taps on the keyboard area are
        // then consumed instead of reaching the views beneath it.
        linearLayout.setOnClickListener(null);
        //价格键盘
        lin_key_price = (LinearLayout) convertView.findViewById(R.id.lin_key_price);
        tv_result = (TextView) convertView.findViewById(R.id.tv_result);
        iv_gone = (ImageView) convertView.findViewById(R.id.iv_gone);
        // All keys share this fragment's onClick, which must tell them apart by view.
        iv_gone.setOnClickListener(this);
        //排队价
        lin_pd_price = (LinearLayout) convertView.findViewById(R.id.lin_pd_price);
        lin_pd_price.setOnClickListener(this);
        tv_pd = (TextView) convertView.findViewById(R.id.tv_pd);
        //对手价
        lin_ds_price = (LinearLayout) convertView.findViewById(R.id.lin_ds_price);
        lin_ds_price.setOnClickListener(this);
        tv_ds = (TextView) convertView.findViewById(R.id.tv_ds);
        lin_sj_price = (LinearLayout) convertView.findViewById(R.id.lin_sj_price);
        lin_sj_price.setOnClickListener(this);
        tv_sj = (TextView) convertView.findViewById(R.id.tv_sj);
        //最新价
        lin_zx_price = (LinearLayout) convertView.findViewById(R.id.lin_zx_price);
        lin_zx_price.setOnClickListener(this);
        tv_zx = (TextView) convertView.findViewById(R.id.tv_zx);
        lin_cj_price = (LinearLayout) convertView.findViewById(R.id.lin_cj_price);
        lin_cj_price.setOnClickListener(this);
        tv_cj = (TextView) convertView.findViewById(R.id.tv_cj);
        //0
        bt0 = (Button) convertView.findViewById(R.id.bt0);
        bt0.setOnClickListener(this);
        //1
        bt1 = (Button) convertView.findViewById(R.id.bt1);
        bt1.setOnClickListener(this);
        //2
        bt2 = (Button) convertView.findViewById(R.id.bt2);
        bt2.setOnClickListener(this);
        //3
        bt3 = (Button) convertView.findViewById(R.id.bt3);
        bt3.setOnClickListener(this);
        //4
        bt4 = (Button) convertView.findViewById(R.id.bt4);
        bt4.setOnClickListener(this);
        //5
        bt5 = (Button) convertView.findViewById(R.id.bt5);
        bt5.setOnClickListener(this);
        //6
        bt6 = (Button) convertView.findViewById(R.id.bt6);
        bt6.setOnClickListener(this);
        //7
        bt7 = (Button) convertView.findViewById(R.id.bt7);
        bt7.setOnClickListener(this);
        //8
        bt8 = (Button) convertView.findViewById(R.id.bt8);
        bt8.setOnClickListener(this);
        //9
        bt9 = (Button) convertView.findViewById(R.id.bt9);
        bt9.setOnClickListener(this);
        //加
        bt_add = (Button) convertView.findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);
        //减
        bt_subtract = (Button) convertView.findViewById(R.id.bt_subtract);
        bt_subtract.setOnClickListener(this);
        //小数点
        bt_point = (Button) convertView.findViewById(R.id.bt_point);
        bt_point.setOnClickListener(this);
        //删除
        rel_del = (RelativeLayout) convertView.findViewById(R.id.rel_del);
        rel_del.setOnClickListener(this);

        // 隐藏键盘
        keyBoardDimiss();
    }
    /**
     * 禁止EditText弹出软键盘，光标依然正常显示。
     */
    private void disableShowSoftInput() {
        // On API 10 and below, TYPE_NULL stops the soft keyboard, but it also stops the system
        // input method from editing the field at all.
        if (Build.VERSION.SDK_INT <= 10) {
            et_price.setInputType(InputType.TYPE_NULL);
            et_num.setInputType(InputType.TYPE_NULL);
        } else {
            // Above API 10 the method is looked up by name. Two names are tried because the
            // available one differs between platform levels.
            Class<EditText> cls = EditText.class;
            Method method;
            Method setShowSoftInputOnFocus;
            try {

                // Each attempt has its own try, so a missing method in the first does not skip the
                // second. Failures are ignored, and the field then keeps its normal soft-keyboard
                // behaviour.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(et_price, false);
                setShowSoftInputOnFocus.invoke(et_num, false);
            } catch (Exception e) {

            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(et_price, false);
                method.invoke(et_num, false);
            } catch (Exception e) {

            }
        }
    }

}
