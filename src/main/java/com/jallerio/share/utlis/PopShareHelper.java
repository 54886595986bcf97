/*
 * Builds a dialog offering two WeChat targets, QQ and Qzone, plus a cancel button. The constructor
 * registers with the WeChat API, creates the Tencent instance, inflates the dialog and then wires
 * the click handlers, so the dialog is ready once construction returns. Callers set the content
 * with setShareContent before calling show; each target click records share_type, closes the
 * dialog and passes the content to WXShareUtil or QQShareUtil. The WeChat targets first check that
 * the app is installed and otherwise only show a toast.
 */
package com.jallerio.share.utlis;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.jallerio.R;
import com.jallerio.share.bean.ShareContent;
import com.jallerio.share.qq.QQShareUtil;
import com.jallerio.share.qq.ShareListener;
import com.jallerio.share.wxapi.WXShareUtil;

public class PopShareHelper {
    private Dialog dialog;
    private View view;
    private Activity context;
    public IWXAPI wxApi;
    public int share_type; //1微信 3qq
    /**
     * Read when a target is clicked, not when the dialog is built, so it can be set or replaced
     * after construction; if it was never set, null is passed on.
     */
    ShareContent shareContent;
    IUiListener iuiListener;
    public Tencent mTencent;


    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public PopShareHelper(Activity context) {
        this.context = context;
        wxApi= WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        // initPop must run first, because initView looks up the buttons inside the view that
        // initPop inflates.
        initPop();
        initView();
    }

    private void initPop() {
        dialog = new Dialog(context,R.style.dialog);
        // Inflated with no parent, so the width and height are given explicitly to setContentView.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //得到window窗体
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);  //设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // Setting the vertical offset to the full display height moves the window down toward the
        // bottom edge.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes so the width, height and offset take effect.
        dialog.onWindowAttributesChanged(wl);
        // A tap outside the dialog closes it without sharing.
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);

        LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout ll_wechat_friend = (LinearLayout) view.findViewById(R.id.ll_wechat_friend);
        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);



        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_type = 1;
                // When WeChat is missing the dialog stays open so another target can be chosen.
                if(wxApi.isWXAppInstalled()){
                    dialog.dismiss();
                    WXShareUtil.shareToWX(context,wxApi,shareContent);
                }else {
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
                }
            }
        });

        ll_wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_type = 1;
                if(wxApi.isWXAppInstalled()){
                    dialog.dismiss();
                    WXShareUtil.shareToWXCircle(context,wxApi,shareContent);
                }else {
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_LONG).show();
                }
            }
        });

        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ targets skip the install check, and each click gets a new ShareListener
                // tied to this activity.
                share_type = 3;
                dialog.dismiss();
                QQShareUtil.shareToQQ(context,mTencent,shareContent,new ShareListener(context));
            }
        });

        ll_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_type = 3;
                dialog.dismiss();
                QQShareUtil.shareToQQZone(context,mTencent,shareContent,new ShareListener(context));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void show(View view) {
        // The dialog opens with the position and animation set in initPop.
        dialog.show();

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Replaces any earlier listener; it also fires when a target or cancel click dismisses the
        // dialog.
        dialog.setOnDismissListener(onDismissListener);
    }

    public interface  OnClickOkListener{
        void onClickOk( String  data);
    }

    private OnClickOkListener onClickOkListener;

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void setIUiListener(IUiListener iuiListener) {
        this.iuiListener = iuiListener;
    }

}
