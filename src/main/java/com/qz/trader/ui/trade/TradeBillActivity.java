/*
 * Shows the settlement statement for one trading day. On start it shows a loading dialog and sends
 * a "qrySettlement" request with an empty date, and the toolbar calendar button sends the same
 * request again for a picked date as eight digits. The request client only reports whether a
 * non-empty reply came back. The statement text itself arrives in pieces as EventBus messages of
 * type 5, which are appended to mHtmlStr. mEndRunnable, posted on the root view with delays that
 * each new piece pushes back, closes the dialog and shows the collected text once pieces stop
 * coming.
 */
package com.qz.trader.ui.trade;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.manager.trade.event.EventTradeSubMessage;
import com.qz.trader.ui.base.BaseActivity;
import com.qz.trader.ui.trade.model.SettlementInfo;
import com.qz.trader.ui.widgets.DatePickerDialog;
import com.qz.trader.ui.widgets.MyToast;
import com.qz.trader.ui.widgets.TextLoadingDialog;
import com.qz.trader.zmq.ZmqReqClient;
import com.jallerio.R;
import com.jallerio.databinding.ActivityTradeBillBinding;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 历史账单查询界面
 */
public class TradeBillActivity extends BaseActivity implements ZmqReqClient.IZmqReqDataListener {

    private ActivityTradeBillBinding mBinding;
    private ZmqReqClient mZmqReqClient;
    private boolean mConnectting = false;
    private DatePickerDialog mDatePickerDialog;
    /**
     * The picked date in yyyy/MM/dd form, which showDatePicker parses back to preset the picker.
     */
    private String mSelectDate;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private TextLoadingDialog mTextLoadingDialog;
    /**
     * Collects the statement pieces of the current query; startQuery resets it to empty so text
     * from an earlier query never mixes in.
     */
    private String mHtmlStr;

    /**
     * Ends a query. It is always posted through the root view, so it runs on the main thread even
     * when scheduled from another thread.
     */
    private Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            mConnectting = false;
            mTextLoadingDialog.dismiss();
            mBinding.webview.setText(mHtmlStr);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_trade_bill);

        initToolBar();
        TextView textView  = (TextView) findViewById(R.id.tv_toolbar_title);
        textView.setMaxLines(2);
        textView.setTextSize(16);
        mZmqReqClient = new ZmqReqClient(this);
        EventBus.getDefault().register(this);
        // Today is stored as the picker's starting date, but the first query sends an empty date
        // and the title stays generic until a date is picked.
        mSelectDate = mSimpleDateFormat.format(new Date());
        mBinding.setTitle("历史账单查询");
        startQuery("");

        initToolBarRightMenu(ContextCompat.getDrawable(this, R.drawable.ic_calendar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending end step so it cannot dismiss the dialog or set text after the screen is
        // gone.
        mBinding.getRoot().removeCallbacks(mEndRunnable);
        EventBus.getDefault().unregister(this);
        mZmqReqClient.destroy();
    }

    private void showDatePicker() {
        Date date = new Date();
        try {
            // If parsing fails, the picker opens on today.
            date = mSimpleDateFormat.parse(mSelectDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mDatePickerDialog = new DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so it adds one, and month and day are
                // zero-padded to two digits; month index 2 and day 5 give "/03/05", and removing
                // the slashes yields the yyyyMMdd form sent in the request.
                mSelectDate = year + "/" + (month + 1 < 10 ? "0" : "") + (month+1) + "/" + (day < 10 ? "0" : "")
                        + day;
                mBinding.setTitle(getString(R.string.trade_bill_title, mSelectDate));
                startQuery(mSelectDate.replace("/", ""));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    private void startQuery(String date) {
        if (mTextLoadingDialog == null) {
            mTextLoadingDialog = new TextLoadingDialog(this);
            mTextLoadingDialog.setText(R.string.requestting_data);
        }
        mTextLoadingDialog.show();
        mConnectting = true;
        mHtmlStr = "";
        // The request is a three-item array: the method name, a parameter array of "CTP", the date
        // and the auth key, and an empty map.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(3);
            packer.packString("qrySettlement");
            packer.packArrayHeader(3);
            packer.packString("CTP");
            packer.packString(date);
            packer.packString(TradeManager.getInstance().getAuthKey());
            packer.packMapHeader(0);
            packer.close();
        } catch (IOException e) {

        }
        byte[] bytes = packer.toByteArray();
        mZmqReqClient.sendData(TradeManager.getInstance().getReqServerUrl(), bytes);
    }

    @Override
    public Object processZmqReplayData(byte[] result) {
        if (result != null && result.length > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onZmqReqDataResult(Object data) {
        if (!(boolean) data) {
            MyToast.showToast(this, R.string.error_query_trade_bill, 0);
            mBinding.getRoot().post(mEndRunnable);
            return;
        }
        // After a good reply it waits up to 4000 ms for the first piece; if none comes, the end
        // step shows an empty result.
        mBinding.getRoot().postDelayed(mEndRunnable, 4000);
    }

    @Override
    public void onZmqReqError(String error) {
        mBinding.getRoot().post(mEndRunnable);
        MyToast.showToast(this, error, 0);
    }

    /**
     * POSTING runs this on the publishing thread, which is why the view work below is only
     * scheduled through the root view.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(EventTradeSubMessage message) {
        if (message != null) {
            if (message.messageType == 2) {
                onTradeErrorDataReceived(null);
            } else if (message.messageType == 5) {
                onTradeSettlementDataReceived((SettlementInfo) message.data);
            }
        }

    }

    private void onTradeErrorDataReceived(String message) {
        mConnectting = false;
    }

    /**
     * Each piece cancels the pending end step, including the 4000 ms one, and restarts a 1500 ms
     * wait: pieces at 0 ms and 1000 ms end the query at 2500 ms.
     */
    private void onTradeSettlementDataReceived(SettlementInfo settlementInfo) {
        mHtmlStr = mHtmlStr + settlementInfo.getContent();
        mBinding.getRoot().removeCallbacks(mEndRunnable);
        mBinding.getRoot().postDelayed(mEndRunnable, 1500);
    }

    /**
     * Wraps text in an HTML page with a dark background and no line wrapping.
     */
    private String getHtmlString(String message) {
        return "<html><body style='background:#141414;color:#ffffff'><div style='white-space: nowrap;'>" + message
                + "</div></body></html>";
    }
}
