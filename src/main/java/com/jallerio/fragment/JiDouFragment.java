/*
 * A top-up screen where the user picks one of eight preset amount buttons or types a custom
 * amount, then taps one of three payment rows. The current choice lives in myPrice: a preset click
 * stores its label text and view id, while touching the custom field stores only that field's id.
 * The payment rows read myPrice and show the chosen amount in a Toast, and they do nothing until
 * some amount has been picked. setTextViewStyle gives every preset the default background and the
 * chosen view the highlight. It loops over mList, which initData builds after initView has wired
 * the listeners.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.bean.MyPrice;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/*
充值缴费Fragment
 */
public class JiDouFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The eight preset amount buttons; the selected one gets white text and the others green.
     */
    private TextView mTv10, mTv20, mTv30, mTv50, mTv100, mTv200, mTv300, mTv500;
    /**
     * mOtherPriceTv is the editable custom-amount field whose text is read at payment time;
     * mOtherPriceEt is only ever hidden, by setTextViewStyle.
     */
    private EditText mOtherPriceTv, mOtherPriceEt;
    /**
     * Current selection, null until a preset is clicked or the custom field is touched. Its id
     * tells the payment cases whether to use the stored price or read the custom field.
     */
    private MyPrice myPrice;
    /**
     * The same eight preset views, so that setTextViewStyle can reset every background in one
     * loop.
     */
    private List<TextView> mList;
    private LinearLayout lin_weixin, lin_zhifubao, lin_yinlian;
    String token;
    public ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.jidou_fragment;
    }

    @Override
    protected void initView() {
        token = PrefUtils.getString("Token", "", getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // 设置setCancelable(false),用户不可以取消Dialog
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mTv10 = (TextView) findView(R.id.tv_10);
        mTv10.setOnClickListener(this);
        mTv20 = (TextView) findView(R.id.tv_20);
        mTv20.setOnClickListener(this);
        mTv30 = (TextView) findView(R.id.tv_30);
        mTv30.setOnClickListener(this);
        mTv50 = (TextView) findView(R.id.tv_50);
        mTv50.setOnClickListener(this);
        mTv100 = (TextView) findView(R.id.tv_100);
        mTv100.setOnClickListener(this);
        mTv200 = (TextView) findView(R.id.tv_200);
        mTv200.setOnClickListener(this);
        mTv300 = (TextView) findView(R.id.tv_300);
        mTv300.setOnClickListener(this);
        mTv500 = (TextView) findView(R.id.tv_500);
        mTv500.setOnClickListener(this);
        mOtherPriceTv = (EditText) findView(R.id.other_price_tv);
        // This runs on every touch event, not once per selection, and each call replaces myPrice
        // with a new object.
        mOtherPriceTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All preset texts go back to green because the custom field is now the selection.
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                // The shared highlight runs first so every preset is reset, then the next line
                // overrides the field's own background with plain white.
                setTextViewStyle(mOtherPriceTv, getResources().getDrawable(R.drawable.green_account_style));
                mOtherPriceTv.setBackgroundColor(getResources().getColor(R.color.white));
                // No price is stored for the custom field; the payment cases read its text when a
                // payment row is tapped.
                myPrice = new MyPrice();
                myPrice.setId(R.id.other_price_tv);
                // Returning false leaves the touch to the EditText as well, so it can still take
                // focus and accept typing.
                return false;
            }
        });

        mOtherPriceEt = (EditText) findView(R.id.other_price_et);
        lin_weixin = (LinearLayout) findView(R.id.lin_weixin);
        lin_weixin.setOnClickListener(this);
        lin_zhifubao = (LinearLayout) findView(R.id.lin_zhifubao);
        lin_zhifubao.setOnClickListener(this);
        lin_yinlian = (LinearLayout) findView(R.id.lin_yinlian);
        lin_yinlian.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // setTextViewStyle iterates mList, so it must be built before any selection is styled.
        addList();
    }

    /**
     * 添加价格集合
     */
    private void addList() {
        // A new list is made on each call, so calling initData again does not duplicate entries.
        mList = new ArrayList<>();
        mList.add(mTv10);
        mList.add(mTv20);
        mList.add(mTv30);
        mList.add(mTv50);
        mList.add(mTv100);
        mList.add(mTv200);
        mList.add(mTv300);
        mList.add(mTv500);
    }

    @Override
    public void onClick(View v) {
        // Each preset case follows the same steps: set its own text white and the other seven
        // green, highlight it, store its label and id in a new MyPrice, and clear the custom
        // field.
        switch (v.getId()) {
            case R.id.tv_10:
                mTv10.setTextColor(getResources().getColor(R.color.white));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv10, getResources().getDrawable(R.drawable.green_account_style));
                // The label is stored exactly as displayed; if it reads "10元", the payment cases
                // later show "10".
                String m_Tv10 = mTv10.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv10);
                myPrice.setId(R.id.tv_10);
                // Clearing the custom field means a preset choice is not shown next to a leftover
                // typed amount.
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_20:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.white));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv20, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv20 = mTv20.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv20);
                myPrice.setId(R.id.tv_20);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_30:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.white));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv30, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv30 = mTv30.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv30);
                myPrice.setId(R.id.tv_30);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_50:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.white));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv50, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv50 = mTv50.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv50);
                myPrice.setId(R.id.tv_50);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_100:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.white));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv100, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv100 = mTv100.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv100);
                myPrice.setId(R.id.tv_100);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_200:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.white));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv200, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv200 = mTv200.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv200);
                myPrice.setId(R.id.tv_200);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_300:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.white));
                mTv500.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextViewStyle(mTv300, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv300 = mTv300.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv300);
                myPrice.setId(R.id.tv_300);
                mOtherPriceTv.setText("");
                break;
            case R.id.tv_500:
                mTv10.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv20.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv30.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv50.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv100.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv200.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv300.setTextColor(getResources().getColor(R.color.colorGreen));
                mTv500.setTextColor(getResources().getColor(R.color.white));
                setTextViewStyle(mTv500, getResources().getDrawable(R.drawable.green_account_style));
                String m_Tv500 = mTv500.getText().toString();
                myPrice = new MyPrice();
                myPrice.setPrice(m_Tv500);
                myPrice.setId(R.id.tv_500);
                mOtherPriceTv.setText("");
                break;
            case R.id.lin_weixin:
                //微信支付
                if (myPrice == null) break;
                // A custom selection shows the field's trimmed text, which may be empty. A preset
                // shows its stored label with every 元 removed, so "50元" gives "50".
                if (myPrice.getId() == R.id.other_price_tv) {
                    String m_OtherPriceTv = mOtherPriceTv.getText().toString().trim();
                    Toast.makeText(getActivity(), m_OtherPriceTv, Toast.LENGTH_SHORT).show();
                } else {
                    // replaceAll takes a regex, but 元 has no special meaning in one, so it matches
                    // literally.
                    String price = myPrice.getPrice().replaceAll("元", "");
                    Toast.makeText(getActivity(), price, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lin_zhifubao:
                //支付宝
                if (myPrice == null) break;
                // Same logic as the WeChat case; the three payment rows differ only in the view
                // the click came from.
                if (myPrice.getId() == R.id.other_price_tv) {
                    String m_OtherPriceTv = mOtherPriceTv.getText().toString().trim();
                    Toast.makeText(getActivity(), m_OtherPriceTv, Toast.LENGTH_SHORT).show();
                } else {
                    String price = myPrice.getPrice().replaceAll("元", "");
                    Toast.makeText(getActivity(), price, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lin_yinlian:
                //银联
                if (myPrice == null) break;
                // Same logic again for the UnionPay row: use the custom field's text or the stored
                // preset label.
                if (myPrice.getId() == R.id.other_price_tv) {
                    String m_OtherPriceTv = mOtherPriceTv.getText().toString().trim();
                    Toast.makeText(getActivity(), m_OtherPriceTv, Toast.LENGTH_SHORT).show();
                } else {
                    String price = myPrice.getPrice().replaceAll("元", "");
                    Toast.makeText(getActivity(), price, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 设置TextView背景
     *
     * @param v
     * @param drawable
     */
    private void setTextViewStyle(TextView v, Drawable drawable) {
        // Every preset is reset to the default background first so only v ends up highlighted;
        // when v is the custom field, all eight presets end up default.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setBackgroundResource(R.drawable.account_green_style);
        }
        v.setBackgroundDrawable(drawable);
        // Any selection, preset or custom, hides this second edit field.
        mOtherPriceEt.setVisibility(View.GONE);
    }

}
