/*
 * A non-cancelable-by-outside-tap dialog styled with selectorDialog and built from the toast
 * layout, which shows an optional title and message and reports taps on its cancel image to a
 * listener. Title and message are stored by their setters and copied to the views once, when the
 * dialog is first created.
 */
package com.jallerio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.R;

public class SuccessDialog extends Dialog {


    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    private ImageView iv_cancel;
    private TextView titleTv;
    private TextView messageTv;
    /**
     * May stay null, in which case tapping the cancel image does nothing.
     */
    private SuccessDialog.onNoOnclickListener noOnclickListener;
    public void setNoOnclickListener(SuccessDialog.onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public SuccessDialog(Context context) {
        super(context, R.style.selectorDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast);
        setCanceledOnTouchOutside(false);
        initView();
        // Runs after the views are bound, so setTitle and setMessage take effect only if called
        // before the dialog is first shown.
        initData();
        initEvent();
    }

    private void initEvent() {
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This code never dismisses the dialog itself; the listener has to do so.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }


    private void initData() {
        // A null title or message leaves the layout's own text in place.
        if(titleStr!=null){
            titleTv.setText(titleStr);
        }

        if(messageStr!=null){
            messageTv.setText(messageStr);
        }
    }

    private void initView() {
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.titleStr= title;
    }

    /**
     * 设置消息区显示的消息
     */
    public void setMessage(String message) {
        this.messageStr=  message;
    }


    public interface onNoOnclickListener {
        public void onNoClick();
    }

}
