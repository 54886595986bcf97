package com.jallerio.fragment;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jallerio.R;
import com.jallerio.activity.OptionContractAcvtivity;
import com.jallerio.activity.TradingChangePwActivity;
import com.jallerio.bean.PositionBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.MaterialDialog;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.LoginOutAccount;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

public class TradingFragments extends Fragment implements View.OnClickListener,View.OnTouchListener{

    private ImageView iv_search_instcode;
    private EditText et_price,et_num;
    private TextView tv_pingcang;
    TextView tv_result;
    private TextView tv_inst_code;
    private String inst_code;
    RelativeLayout rel_del;

    private String authkey;
    List<PositionBean> positionList = new ArrayList<>();

    /**
     * Formats for prices whose tick has 1, 2 or 3 decimal places, used by the step buttons.
     */
    DecimalFormat df1 = new DecimalFormat("0.0");//设置保留位数
    DecimalFormat df2 = new DecimalFormat("0.00");//设置保留位数
    DecimalFormat df3 = new DecimalFormat("0.000");//设置保留位数

    //////////弹窗相关
    LinearLayout  lin_pd_price, lin_ds_price, lin_sj_price, lin_zx_price, lin_cj_price;
    TextView tv_pd, tv_ds, tv_sj, tv_zx, tv_cj;
    //////////////////////////
    int type = 1;
    /**
     * Refreshed from PrefUtils before each trading action; only 1 means logged in.
     */
    int login_state = 0;
    //////////////////////////按键
    LinearLayout lin_key_price;
    private LinearLayout lin_fast_buy, lin_fast_sell, lin_fast_ping, lin_loginout, lin_change_ps;
    Button bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9, bt_point, bt_subtract, bt_add;
    ImageView iv_gone;

    private MessagePack messagePack;

    double upperLimit;//当前合约的涨停价
    double lowerLimit;//返回当前合约的跌停价
    double priceTick;//返回当前合约的最小变动价位
    int close_position;//当前合约的可平仓

    ZMQ.Socket req;
    /**
     * Price written into the field when a step button is pressed while the field shows a
     * price-type label.
     */
    String ask_Price1 = "";
    String click_direction = "";//持仓方向

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false at the end lets the EditText still handle the touch itself (focus and
        // cursor placement), so this handler only adds the keypad behaviour on top.
        switch (v.getId()){
            case R.id.lin_fast_trading:
                hideBottomSheet();
                break;
            case R.id.et_num:
                // The cursor is hidden first and shown again only when the user is logged in
                // (login_state 1) and a contract has been chosen, so a rejected touch leaves the
                // field without a cursor.
                et_num.setCursorVisible(false);
                //状态判断
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state != 1) {
                    break;
                } else if (tv_inst_code.getText().toString().equals("选择合约")) {
                    break;
                } else {
                    et_num.setCursorVisible(true);
                    // type 2 routes every keypad button to the quantity field; type 1 routes them
                    // to the price field.
                    type = 2;
                    /////////////////////////////////////////////
                    if (close_position == 0) {
                        tv_result.setText("最大可平仓手数：0");
                    } else {
                        if (positionList != null) {
                            // If several entries match inst_code, the last one's closable count is
                            // the one displayed.
                            for (int i = 0;i<positionList.size();i++) {
                                if (inst_code.equals(positionList.get(i).getInstrumentID())) {
                                    int kp = positionList.get(i).getKeping_position();
                                    tv_result.setText("最大可平仓手数：" + kp);
                                }
                            }
                        }
                    }

                    /////////////////////////////////////////////
                    lin_key_price.setVisibility(View.GONE);
                    bt_point.setVisibility(View.GONE);
                    showBottomSheet();
                }
                break;
            case R.id.et_price:
                et_price.setCursorVisible(false);
                //状态判断
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state != 1) {
                    break;
                } else if (tv_inst_code.getText().toString().equals("选择合约")) {
                    break;
                } else {
                    // Price entry shows the shortcut row and the decimal point, and the hint shows
                    // the tick size and the upper and lower limits.
                    type = 1;
                    et_price.setCursorVisible(true);
                    lin_key_price.setVisibility(View.VISIBLE);//输出框状态
                    bt_point.setVisibility(View.VISIBLE);//输出框状态

                    /////////////////////////////////////////////
                    tv_result.setText("最小变动价为：" + priceTick + "," + "涨停价：" + upperLimit + "," + "跌停价：" + lowerLimit);
                    /////////////////////////////////////////////
                    showBottomSheet();
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Cursor positions are read before the switch so the digit keys insert, and the delete key
        // removes, at the cursor of whichever field the keypad currently targets.
        Editable editable_price = et_price.getText();
        int start_price = et_price.getSelectionStart();
        Editable editable_num = et_num.getText();
        int start_num = et_num.getSelectionStart();
        switch (v.getId()){
            case R.id.lin_fast_buy://快速买入
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    getOrder(1);
                }
                break;
            case R.id.lin_fast_sell://快速卖出
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    getOrder(2);
                }
                break;
            case R.id.lin_fast_ping://快速平仓
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    // This text means no position has been picked from the holdings, so there is
                    // no price to close at.
                    if (tv_pingcang.getText().toString().equals("先开先平")) {
                        Toast.makeText(getActivity(), "请从持仓中选择需要平仓的合约", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        int num = Integer.parseInt(et_num.getText().toString().trim());
                        // Once a position is picked, tv_pingcang holds its price as text, and that
                        // text is parsed here as the closing price.
                        double price = Double.parseDouble(tv_pingcang.getText().toString().trim());
                        // A long position is closed by selling; any other direction is closed by
                        // buying.
                        if (click_direction.equals("long")) {
                            orderFastCloseConfirmation("卖出平仓", price, num);
                        } else {
                            orderFastCloseConfirmation("买入平仓", price, num);
                        }
                        break;
                    }
                }
                break;
            case R.id.lin_change_ps://修改密码
                Intent intent = new Intent(getActivity(), TradingChangePwActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_loginout://退出当前账号
                alertLoginOffDialog();
                break;

            case R.id.iv_search_instcode://选择合约
                hideBottomSheet();
                login_state = PrefUtils.getInt("login_state", 0, getActivity());
                if (login_state == 1) {
                    // getState() runs on a worker thread. A logged-out result is passed to the
                    // handler as what 1 with "2", the same message sent after a successful logout.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //检测是否登录着
                            boolean state = getState();
                            if (state == true) {//没退出

                                Intent intent = new Intent(getActivity(), OptionContractAcvtivity.class);
                                startActivity(intent);


                            } else if (state == false) {//状态改为退出
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "2";
                                handler.sendMessage(msg);
                            }

                        }
                    }).start();
                }
                break;
            case R.id.iv_select:
                getSectle(v);
                break;
            case R.id.iv_gone:
                hideBottomSheet();
                keyBoardDimiss();
                break;
            case R.id.lin_pd_price://排队价
                // The five price-type buttons are mutually exclusive: the chosen one gets a green
                // background and white text, and the others get the reverse. setTextPrice receives
                // 1 to 5 in this order: queue, counterparty, market, last and over price.
                lin_pd_price.setBackgroundResource(R.color.colorGreen);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.white));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(1, et_price);
                break;
            case R.id.lin_ds_price://对手价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.colorGreen);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.white));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(2, et_price);
                break;
            case R.id.lin_sj_price://市价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.colorGreen);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.white));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(3, et_price);
                break;
            case R.id.lin_zx_price://最新价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.colorGreen);
                lin_cj_price.setBackgroundResource(R.color.white);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.white));
                tv_cj.setTextColor(getResources().getColor(R.color.colorGreen));
                setTextPrice(4, et_price);
                break;
            case R.id.lin_cj_price://超价
                lin_pd_price.setBackgroundResource(R.color.white);
                lin_ds_price.setBackgroundResource(R.color.white);
                lin_sj_price.setBackgroundResource(R.color.white);
                lin_zx_price.setBackgroundResource(R.color.white);
                lin_cj_price.setBackgroundResource(R.color.colorGreen);

                tv_pd.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_ds.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_sj.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_zx.setTextColor(getResources().getColor(R.color.colorGreen));
                tv_cj.setTextColor(getResources().getColor(R.color.white));
                setTextPrice(5, et_price);
                break;
            case R.id.bt1:
                if (type == 1) {
                    editable_price.insert(start_price, "1");
                } else {
                    editable_num.insert(start_num, "1");
                }
                break;
            case R.id.bt2:
                if (type == 1) {
                    editable_price.insert(start_price, "2");
                } else {
                    editable_num.insert(start_num, "2");
                }
                break;
            case R.id.bt3:
                if (type == 1) {
                    editable_price.insert(start_price, "3");
                } else {
                    editable_num.insert(start_num, "3");
                }
                break;
            case R.id.bt4:
                if (type == 1) {
                    editable_price.insert(start_price, "4");
                } else {
                    editable_num.insert(start_num, "4");
                }
                break;
            case R.id.bt5:
                if (type == 1) {
                    editable_price.insert(start_price, "5");
                } else {
                    editable_num.insert(start_num, "5");
                }
                break;
            case R.id.bt6:
                if (type == 1) {
                    editable_price.insert(start_price, "6");
                } else {
                    editable_num.insert(start_num, "6");
                }
                break;
            case R.id.bt_add://加1
                if (type == 1) {
                    // If the field holds one of the price-type labels rather than a number, the
                    // step buttons replace the label with ask_Price1 instead of adding a tick.
                    if (et_price.getText().toString().equals("超价")||et_price.getText().toString().equals("排队价")||
                            et_price.getText().toString().equals("市价")||et_price.getText().toString().equals("对手价")||
                            et_price.getText().toString().equals("最新价")) {
                        et_price.setText(ask_Price1 + "");
                    }else {
                        // The tick's decimal places choose the format. For example, tick 0.2 has
                        // scale 1, so 3500.4 + 0.2 is shown as "3500.6". Tick 0.05 has scale 2 and
                        // is shown with two decimals, which hides double rounding noise.
                        String price_add_tick = String.valueOf(priceTick);
                        BigDecimal bd_add = new BigDecimal(price_add_tick);
                        double currentPrice_add = Double.parseDouble(et_price.getText().toString());
                        currentPrice_add += priceTick;
                        String current_Price_Add = null;
                        if (bd_add.scale() == 1) {
                            current_Price_Add = df1.format(currentPrice_add);
                        } else if (bd_add.scale() == 2) {
                            current_Price_Add = df2.format(currentPrice_add);
                        } else if (bd_add.scale() == 3) {
                            current_Price_Add = df3.format(currentPrice_add);
                        }


                        et_price.setText(current_Price_Add + "");
                        /////////////////
                        String price = String.valueOf(current_Price_Add);
                        // The stepped price is also posted to the handler as message 7, carrying
                        // the formatted text.
                        Message msg1 = new Message();
                        msg1.what = 7;
                        msg1.obj = price;
                        handler.sendMessage(msg1);
                        /////////////////
                    }
                } else {
                    String num = et_num.getText().toString().trim();
                    // Quantity steps up by one lot, and the cursor is moved to the end of the new
                    // text.
                    int currentCountAdd = Integer.parseInt(num);
                    currentCountAdd++;
                    et_num.setText(currentCountAdd + "");
                    String str = String.valueOf(currentCountAdd);
                    et_num.setSelection(str.length());//设置光标位置为文本长度处
                }
                break;
            case R.id.bt7:
                if (type == 1) {
                    editable_price.insert(start_price, "7");
                } else {
                    editable_num.insert(start_num, "7");
                }
                break;
            case R.id.bt8:
                if (type == 1) {
                    editable_price.insert(start_price, "8");
                } else {
                    editable_num.insert(start_num, "8");
                }
                break;
            case R.id.bt9:
                if (type == 1) {
                    editable_price.insert(start_price, "9");
                } else {
                    editable_num.insert(start_num, "9");
                }
                break;
            case R.id.bt_point:
                String text = et_price.getText().toString();
                if (type == 1) {
                    // An empty price gets "0." so the value never starts with a bare point. A
                    // second point is refused, so a price has at most one.
                    if (text.isEmpty()) {
                        editable_price.insert(start_price, "0.");
                    } else if (text.contains(".")) {
                        Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                    } else {
                        editable_price.insert(start_price, ".");
                    }
                } else {
                    // Quantity accepts no decimal point.
                    Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt0:
                String text_price = et_price.getText().toString();
                String text_num = et_num.getText().toString();
                if (type == 1) {
                    if (!text_price.isEmpty()) {
                        // When the price text begins with "0", further zeros are refused anywhere
                        // in it, which blocks entries like "00".
                        String first = text_price.substring(0, 1);
                        if (first.equals("0")) {
                            Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                        } else {
                            editable_price.insert(start_price, "0");
                        }
                    } else {
                        editable_price.insert(start_price, "0");
                    }
                } else {
                    // A zero cannot be the first digit of a quantity.
                    if (text_num.isEmpty()) {
                        Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                    } else {
                        editable_num.insert(start_num, "0");
                    }

                }
                break;
            case R.id.rel_del:
                if (type == 1) {
                    if (editable_price != null && editable_price.length() > 0) {
                        // The character before the cursor is deleted. With the cursor at position
                        // 0 nothing is removed, even if the field has text.
                        if (start_price > 0) {
                            editable_price.delete(start_price - 1, start_price);
                        }
                    }
                } else {
                    if (editable_num != null && editable_num.length() > 0) {
                        if (start_num > 0) {
                            editable_num.delete(start_num - 1, start_num);
                        }
                    }
                }
                break;
            case R.id.bt_subtract://减1
                if (type == 1) {
                    if (et_price.getText().toString().equals("超价")||et_price.getText().toString().equals("排队价")||
                            et_price.getText().toString().equals("市价")||et_price.getText().toString().equals("对手价")||
                            et_price.getText().toString().equals("最新价")) {
                        et_price.setText(ask_Price1 + "");
                    } else {
                        String price_reduce_tick = String.valueOf(priceTick);
                        BigDecimal bd_reduce = new BigDecimal(price_reduce_tick);
                        double currentPriceReduce = Double.parseDouble(et_price.getText().toString());
                        // No step is taken when the price exactly equals one tick, so this button
                        // does not lower the price below the tick size. The comparison is an exact
                        // double equality.
                        if (currentPriceReduce != priceTick) {
                            currentPriceReduce -= priceTick;
                            String current_Price_Reduce = null;
                            if (bd_reduce.scale() == 1) {
                                current_Price_Reduce = df1.format(currentPriceReduce);
                            } else if (bd_reduce.scale() == 2) {
                                current_Price_Reduce = df2.format(currentPriceReduce);
                            } else if (bd_reduce.scale() == 3) {
                                current_Price_Reduce = df3.format(currentPriceReduce);
                            }

                            et_price.setText(current_Price_Reduce + "");
                            /////////////////
                            String price = String.valueOf(current_Price_Reduce);
                            Message msg1 = new Message();
                            msg1.what = 7;
                            msg1.obj = price;
                            handler.sendMessage(msg1);
                            /////////////////
                        }
                    }
                } else {
                    int currentCountReduce = Integer.parseInt(et_num.getText().toString());
                    // Quantity does not go below 1 lot through this button.
                    if (currentCountReduce != 1) {
                        currentCountReduce--;
                        et_num.setText(currentCountReduce + "");
                        String str = String.valueOf(currentCountReduce);
                        et_num.setSelection(str.length());//设置光标位置为文本长度处
                    }
                }
                break;
        }
    }

    //退出当前登录账号
    private void alertLoginOffDialog() {
        // Asks for confirmation before logging out. Cancel only closes the dialog.
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog
                .isTitleShow(false)
                .content("退出当前账号")
                .contentTextSize(18f)
                .btnText("取消", "确定")
                .show(R.style.myDialogAnim);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The logout request runs on a worker thread with the shared req socket,
                        // messagePack and authkey. Only a "true" status sends what 1 with "2" to
                        // the handler; any other status changes nothing here.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LoginOutAccount loginOutAccount = new LoginOutAccount(getActivity(),
                                        req, messagePack, authkey);
                                String loginOutStatus = loginOutAccount.getLoginOutStatus();
                                if (loginOutStatus.equals("true")) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = "2";
                                    handler.sendMessage(msg);
                                }

                            }
                        }).start();
                        // The dialog closes immediately, without waiting for the logout result.
                        dialog.dismiss();
                    }
                });
    }
}
