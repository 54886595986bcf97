/*
 * Shows the home entrance menu as a horizontally paged grid. The constructor gets the menu items
 * from EntranceMenuPresenter and cuts them into pages of eight. ButtonAdapter renders each page as
 * a four-column RecyclerView through ItemAdapter. When there is more than one page, a row of dots
 * is built and kept in step with the pager's selected page. A tapped item starts its intent,
 * asking for location and phone-state permissions first for one entry, or launches a WeChat mini
 * program when it has no intent. Content is fixed at construction, and setData does nothing.
 */
package com.qz.trader.ui.home.fragment.home;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qz.trader.ui.home.model.EntranceMenuItem;
import com.qz.trader.ui.home.presenter.EntranceMenuPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarovo.lib.util.UIUtil;
import com.jallerio.R;

import java.util.ArrayList;
import java.util.List;

public class EntranceHolder  extends HomeBaseHolder {

    private ViewPager mViewPager;
    private LinearLayout mLayoutDots;
    private ButtonAdapter mButtonAdapter;
    /**
     * Items per page; with the four-column grid this is two rows of four.
     */
    private static final int CHILD_COUNT = 8;
    /**
     * Host fragment, needed so RxPermissions can request permissions on its behalf.
     */
    private Fragment mFragment;


    public EntranceHolder(View view, Fragment fragment) {
        super(view);
        mFragment = fragment;

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mLayoutDots = (LinearLayout) view.findViewById(R.id.ll_dots);

        this.mButtonAdapter = new ButtonAdapter();
        mViewPager.setAdapter(mButtonAdapter);

        List<EntranceMenuItem>  menus = (new EntranceMenuPresenter()).getMenus(view.getContext());
        List<List<EntranceMenuItem>> listsList = new ArrayList<>();
        int count = menus.size();
        if (menus != null && count > 0) {
            // Page count is count divided by 8, rounded up; for example 19 items give 2 full pages
            // plus 1 for the remainder of 3, so 3 pages.
            int size = menus.size() / CHILD_COUNT;
            size += menus.size() % CHILD_COUNT > 0 ? 1 : 0;
            for (int i = 0; i < size; i++) {
                int start = i * CHILD_COUNT;
                int end = start + CHILD_COUNT;
                // Clamps the last page, so for 19 items the pages are [0,8), [8,16) and [16,19).
                end = end > count ? count : end;

                // subList returns views backed by menus rather than copies.
                listsList.add(menus.subList(start, end));
            }
        }
        mButtonAdapter.setDatas(listsList);

        // Queues a layout request to run after the constructor returns, once the pager holds its
        // pages.
        mViewPager.post(() -> mViewPager.requestLayout());

        // Dots must exist before changeSelected(0) runs, since changeSelected only walks the
        // existing children of mLayoutDots.
        addDots();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first dot as selected; with one page or none there are no dots, so nothing
        // changes.
        changeSelected(0);
    }

    private void addDots() {
        // No indicator is built for a single page. Each dot is 8dp square, and every dot after the
        // first has a 9dp left margin.
        if(mButtonAdapter.getCount() > 1) {
            for(int i = 0; i < mButtonAdapter.getCount(); i ++) {
                TextView textView = new TextView(mLayoutDots.getContext());
                textView.setBackgroundResource(R.drawable.selector_viewpager_indicator);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) UIUtil.dip2px(mLayoutDots.getContext(), 8),
                        (int) UIUtil.dip2px(mLayoutDots.getContext(), 8));
                if(i > 0) {
                    params.leftMargin = (int) UIUtil.dip2px(mLayoutDots.getContext(), 9);
                }
                mLayoutDots.addView(textView, params);
            }
            mLayoutDots.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears every dot and then selects the one at position; a position outside the dot range
     * leaves all dots unselected.
     */
    private void changeSelected(int position) {

        for (int i = 0; i < mLayoutDots.getChildCount(); i++) {
            TextView textView = (TextView) mLayoutDots.getChildAt(i);
            textView.setSelected(false);
            if (i == position) {
                textView.setSelected(true);
            }
        }
    }

    public static EntranceHolder getHolder(ViewGroup parent, Fragment fragment) {
        return new EntranceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_entrances,
                parent, false), fragment);
    }

    @Override
    public void setData(Object object) {

    }


    /**
     * Pager adapter whose pages are the sublists of up to eight items built in the constructor.
     */
    private class ButtonAdapter extends PagerAdapter {
        List<List<EntranceMenuItem>> datas;

        public void setDatas(List<List<EntranceMenuItem>> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so plain identity
            // matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_entrances_recyclerview, container, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

            // Four columns per page, which pairs with CHILD_COUNT to give two rows.
            GridLayoutManager manager = new GridLayoutManager(container.getContext(), 4);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(new ItemAdapter(datas.get(position)));

            // PagerAdapter expects instantiateItem to add the page to the container itself;
            // destroyItem removes it again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
        private List<EntranceMenuItem> datas;

        public ItemAdapter(List<EntranceMenuItem> datas) {
            this.datas = datas;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_entrances_menu,
                    parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Items from position 4 on sit in the second row and get a 12dp top margin, so
            // position 5 gets 12dp and position 2 gets 0. The explicit 0 keeps a recycled view
            // from keeping an old margin.
            params.topMargin = position > 3 ? (int) UIUtil.dip2px(holder.itemView.getContext(), 12) : 0;
            holder.itemView.setLayoutParams(params);

            EntranceMenuItem item = datas.get(position);

            holder.iconView.setImageResource(item.iconId);
            holder.textView.setText(item.titleId);
        }

        @Override
        public int getItemCount() {
            return datas != null ? datas.size() : 0;
        }

        class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView iconView;
            private TextView textView;

            public ItemHolder(View itemView) {
                super(itemView);

                iconView = (ImageView) itemView.findViewById(com.cfmmc.sjkh.R.id.icon);
                textView = (TextView) itemView.findViewById(com.cfmmc.sjkh.R.id.title);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The layout position indexes this page's own sublist, not the full menu.
                EntranceMenuItem item = datas.get(getLayoutPosition());
                if (item.intent != null) {
                    // Only the entry titled he_menu_qiquan asks for fine and coarse location and
                    // phone-state permissions first. The intent is started whether or not they are
                    // granted; a refusal adds a long toast pointing to settings.
                    if(item.titleId == R.string.he_menu_qiquan) {
                        RxPermissions rxPermissions = new RxPermissions(mFragment);
                        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        v.getContext().startActivity(item.intent);
                                    } else {
                                        Toast.makeText(v.getContext(), "请去设置开启权限", Toast.LENGTH_LONG).show();
                                        v.getContext().startActivity(item.intent);
                                    }
                                });
                    }else {
                        v.getContext().startActivity(item.intent);
                    }



                } else {
                    // An item without an intent opens a WeChat mini program. The API is created
                    // with the app id from resources, and item.wxAppId is sent as the mini
                    // program's user name.
                    final IWXAPI mIwxapi = WXAPIFactory.createWXAPI(v.getContext(), itemView.getResources().getString(R.string.wx_id));

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

                    req.userName = item.wxAppId; // 填小程序原始id
                    req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
                    mIwxapi.sendReq(req);

                }
            }
        }
    }
}
