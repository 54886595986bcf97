/*
 * Builds and drives the trade screen's end-side drawer menu: a fixed list of seven items, each
 * tagged with an action code, shown in a RecyclerView inside the fragment's DrawerLayout. The
 * constructor fills the list and makes two PortfolioPresenter instances, and initView must then be
 * called to attach the adapter and drawer listener. The first row toggles the fragment's current
 * instrument in the InstrumentManager self list. Binding stores that instrument's self portfolio
 * id in the row's icon tag, and the click handler reads the tag back to choose add or delete.
 * Clicks on the other rows open activities or leave the trade login, mostly closing the drawer as
 * well.
 */
package com.qz.trader.ui.trade.presenter;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qz.trader.MyApplication;
import com.qz.trader.manager.InstrumentManager;
import com.qz.trader.manager.trade.TradeManager;
import com.qz.trader.ui.quotation.model.InstrumentBean;
import com.qz.trader.ui.quotation.presenter.PortfolioPresenter;
import com.qz.trader.ui.trade.FundsDetailActivity;
import com.qz.trader.ui.trade.MarginMonitorCenterActivity;
import com.qz.trader.ui.trade.NewBankTransferActivity;
import com.qz.trader.ui.trade.TradeBillActivity;
import com.qz.trader.ui.trade.TradeFragment;
import com.qz.trader.ui.trade.TradePasswordActivity;
import com.qz.trader.ui.trade.model.TradeMainMenuItem;
import com.qz.trader.ui.widgets.MyToast;
import com.jallerio.R;
import com.jallerio.databinding.FragmentTradeBinding;
import com.jallerio.databinding.ItemTradeMainMenuBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 菜单列表控制器
 */
public class MenuListPresenter {
    /**
     * Supplies the current instrument, the account message, exitTradeLogin and
     * startActivityForResult used by the click handler.
     */
    private TradeFragment mTradeFragment;
    /**
     * Null until initView runs; the portfolio callbacks and the drawer listener dereference it, so
     * initView must come before any add or delete completes.
     */
    private FragmentTradeBinding mFragmentTradeBinding;

    /**
     * List order is display order, while action codes are independent of position, so action 7
     * shows fourth. Row 0 must stay action 1, because every refresh calls notifyItemChanged(0).
     */
    private List<TradeMainMenuItem> mMenuItems = new ArrayList<>();
    private PortfolioPresenter mAddPortfolioPresenter;
    private PortfolioPresenter mDeletePortfolioPresenter;

    public MenuListPresenter(TradeFragment tradeFragment) {
        mTradeFragment = tradeFragment;

        // The icon and name given here for action 1 are never shown, since onBindViewHolder picks
        // them from the current portfolio state instead.
        mMenuItems.add(new TradeMainMenuItem(1, R.drawable.ic_uncollect, MyApplication.getInstance().getString(R.string.add_self), true, false));//添加自选
        mMenuItems.add(new TradeMainMenuItem(2, R.drawable.ic_trade_account_detail, MyApplication.getInstance().getString(R.string.trade_account_detail), false, true));//交易账号详情
        mMenuItems.add(new TradeMainMenuItem(3, R.drawable.ic_trade_account_transfer, MyApplication.getInstance().getString(R.string.trade_account_exchange), false, true));//账号转账
        mMenuItems.add(new TradeMainMenuItem(7, R.drawable.ic_trade_margin, MyApplication.getInstance().getString(R.string.margin_monitor_center), false, true));//保证金监控中心
        mMenuItems.add(new TradeMainMenuItem(4, R.drawable.ic_trade_history_bill, MyApplication.getInstance().getString(R.string.trade_history_bill), false, true));//历史对账单
        mMenuItems.add(new TradeMainMenuItem(5, R.drawable.ic_trade_password, MyApplication.getInstance().getString(R.string.trade_modify_password), false, true));//修改交易密码
        mMenuItems.add(new TradeMainMenuItem(6, R.drawable.ic_trade_loginout, MyApplication.getInstance().getString(R.string.trade_loginout), false, false));//退出交易登录

        // After a successful add, the manager is updated first so that the rebind of row 0 finds
        // the new id and switches to the collected icon and delete text.
        mAddPortfolioPresenter = new PortfolioPresenter(instrumentBean -> {
            MyToast.showToast(MyApplication.getInstance(), R.string.success_add_self, Toast.LENGTH_SHORT);
            InstrumentManager.getInstance().addSelfInstrument(instrumentBean);
            mFragmentTradeBinding.tradeMenus.getAdapter().notifyItemChanged(0);
        });

        mDeletePortfolioPresenter = new PortfolioPresenter(instrumentBean -> {
            MyToast.showToast(MyApplication.getInstance(), R.string.success_delete_self, Toast.LENGTH_SHORT);
            InstrumentManager.getInstance().deleteSelfInstrument(instrumentBean);
            mFragmentTradeBinding.tradeMenus.getAdapter().notifyItemChanged(0);
        });
    }

    public void initView(FragmentTradeBinding fragmentTradeBinding) {
        mFragmentTradeBinding = fragmentTradeBinding;

        mFragmentTradeBinding.tradeMenus.setLayoutManager(new LinearLayoutManager(mFragmentTradeBinding.getRoot().getContext()));
        mFragmentTradeBinding.tradeMenus.setAdapter(new MenusAdapter());
        // With no item animator, the row 0 refresh swaps the icon and text in place with no change
        // animation.
        mFragmentTradeBinding.tradeMenus.setItemAnimator(null);
        mFragmentTradeBinding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The current instrument may change while the drawer is closed, so row 0 is
                // rebound on each open to reflect it.
                mFragmentTradeBinding.tradeMenus.getAdapter().notifyItemChanged(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private class MenusAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemTradeMainMenuBinding viewBinding = ItemTradeMainMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ItemHolder(viewBinding);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            TradeMainMenuItem info = mMenuItems.get(position);
            // For action 1 the lookup is by exchange and instrument ID, so an empty id means the
            // instrument is not in the self list: the row shows ic_uncollect with add_self. A
            // non-empty id shows ic_collected with delete_self.
            if (info.getAction() == 1) {
                String id = InstrumentManager.getInstance().getSelfPortfolioId(mTradeFragment.getCurInstrumentBean().getExchangeID(), mTradeFragment.getCurInstrumentBean().getInstrumentID());
                // The id is kept on the view so that onClick can act on the state that was last
                // drawn without looking it up again.
                holder.viewBinding.icon.setTag(id);
                holder.viewBinding.icon.setImageResource(TextUtils.isEmpty(id) ? R.drawable.ic_uncollect : R.drawable.ic_collected);
                holder.viewBinding.name.setText(TextUtils.isEmpty(id) ? R.string.add_self : R.string.delete_self);
            } else {
                // Holders are recycled between rows, so the tag is cleared to keep a stale
                // portfolio id from staying on a non-toggle row.
                holder.viewBinding.icon.setTag(null);
                holder.viewBinding.icon.setImageResource(info.getIconResId());
                holder.viewBinding.name.setText(info.getName());
            }
            holder.viewBinding.space.setVisibility(info.isShowSpace() ? View.VISIBLE : View.GONE);
            holder.viewBinding.line.setVisibility(info.isShowLine() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mMenuItems.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemTradeMainMenuBinding viewBinding;

        public ItemHolder(ItemTradeMainMenuBinding itemTradeMainMenuBinding) {
            super(itemTradeMainMenuBinding.getRoot());
            viewBinding = itemTradeMainMenuBinding;
            viewBinding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == viewBinding.getRoot()) {
                // getLayoutPosition indexes mMenuItems, and the switch runs on the item's action
                // code, not on its position.
                switch (mMenuItems.get(getLayoutPosition()).getAction()) {
                    case 1:
                        InstrumentBean instrumentBean = mTradeFragment.getCurInstrumentBean();
                        String id = (String) viewBinding.icon.getTag();
                        // An empty tag means add. Otherwise the stored id is copied into the bean
                        // before deleting, so the delete request names the existing portfolio
                        // entry.
                        if (TextUtils.isEmpty(id)) {
                            //添加自选
                            mAddPortfolioPresenter.add(instrumentBean);
                        } else {
                            //删除自选
                            instrumentBean.setId(id);
                            mDeletePortfolioPresenter.delete(instrumentBean);
                        }
                        break;
                    case 2:
                        // Passes the fragment's current account message to the detail screen under
                        // the key "data".
                        Intent intent = new Intent(v.getContext(), FundsDetailActivity.class);
                        intent.putExtra("data", mTradeFragment.getEventAccountMessage());
                        v.getContext().startActivity(intent);
                        // Closing without animation right after starting the activity leaves the
                        // drawer shut when the user comes back.
                        mFragmentTradeBinding.drawerLayout.closeDrawer(Gravity.END, false);
                        break;
                    case 3:
                        v.getContext().startActivity(new Intent(v.getContext(), NewBankTransferActivity.class));
                        mFragmentTradeBinding.drawerLayout.closeDrawer(Gravity.END, false);
                        break;
                    case 4:
                        v.getContext().startActivity(new Intent(v.getContext(), TradeBillActivity.class));
                        mFragmentTradeBinding.drawerLayout.closeDrawer(Gravity.END, false);
                        break;
                    case 5:
                        // Here the drawer closes before launching. The auth key, request server
                        // URL, company name and account all come from TradeManager, and request
                        // code 14 lets the fragment's onActivityResult recognise the result.
                        mFragmentTradeBinding.drawerLayout.closeDrawer(Gravity.END, false);
                        Intent infoIntent = new Intent(v.getContext(), TradePasswordActivity.class);
                        infoIntent.putExtra("authKey", TradeManager.getInstance().getAuthKey());
                        infoIntent.putExtra("host", TradeManager.getInstance().getReqServerUrl());
                        infoIntent.putExtra("name", TradeManager.getInstance().getTradeCompanyBean().getName());
                        infoIntent.putExtra("account", TradeManager.getInstance().getTradeCompanyBean().getAccount());
                        mTradeFragment.startActivityForResult(infoIntent, 14);
                        break;
                    case 6:
                        // Leaves the trade login through the fragment, then closes the drawer
                        // without animation.
                        mTradeFragment.exitTradeLogin();
                        mFragmentTradeBinding.drawerLayout.closeDrawer(Gravity.END, false);
                        break;
                    case 7:
                        v.getContext().startActivity(new Intent(v.getContext(), MarginMonitorCenterActivity.class));
                        mFragmentTradeBinding.drawerLayout.closeDrawer(Gravity.END, false);
                        break;
                    // Codes outside 1 to 7 do nothing; the constructor defines none.
                    default:
                        break;
                }
            }
        }
    }
}
