/*
 * Drives the home feed RecyclerView. mTemplates holds fixed top entries (banner type 0, entrance
 * type 1, a text label) followed by news items that addNews appends. getItemViewType reads each
 * template's view type, and onCreateViewHolder picks the holder class from it. Banner ads arrive
 * separately through updateBanner and are cached, so a banner holder created later still receives
 * them. Every created holder is recorded, which lets the fragment's onResume and onPause reach all
 * of them.
 */
package com.qz.trader.ui.home.fragment.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.qz.trader.MyApplication;
import com.qz.trader.common.UrlConstant;
import com.qz.trader.ui.home.WebActivity;
import com.qz.trader.ui.home.model.HomeAdBannerBean;
import com.qz.trader.ui.home.model.HomeBaseTemplate;
import com.qz.trader.ui.home.model.HomeNewsBean;
import com.qz.trader.ui.home.model.HomeTextLabelBean;
import com.jallerio.R;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeBaseHolder> {

    private List<HomeBaseTemplate> mTemplates = new ArrayList<>();
    /**
     * The fixed header entries, kept apart so that a refresh can rebuild mTemplates from them.
     */
    private List<HomeBaseTemplate> mTopTemplates = new ArrayList<>();
    private Fragment mFragment;

    private BannerHolder mBannerHolder;
    private List<HomeAdBannerBean> mHomeBannerDatas;
    /**
     * Every holder created is added here; onResume and onPause iterate the whole list.
     */
    private List<HomeBaseHolder> mHolders = new ArrayList<>();

    public HomeListAdapter(Fragment fragment) {
        mFragment = fragment;

        mTopTemplates.add(new HomeBaseTemplate(0));
        mTopTemplates.add(new HomeBaseTemplate(1));

        HomeTextLabelBean labelBean = new HomeTextLabelBean();
        // The header label has a "more" action that opens the news url in WebActivity.
        labelBean.setText(MyApplication.getInstance().getString(R.string.best_new_focus));
        Intent intent = new Intent(MyApplication.getInstance(), WebActivity.class);
        intent.putExtra("url", UrlConstant.URL_NEWS);
        labelBean.setMoreIntent(intent);
        mTopTemplates.add(labelBean);

        mTemplates.addAll(mTopTemplates);
    }

    @Override
    public HomeBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeBaseHolder holder;
        switch (viewType) {
            case 0 :
                // The reference is kept for updateBanner, and any ads cached before the holder
                // existed are applied at once.
                holder = mBannerHolder = BannerHolder.getBannerHolder(parent);
                if(mHomeBannerDatas != null) {
                    mBannerHolder.setData(mHomeBannerDatas);
                }
                break;
            case 1 :
                holder = EntranceHolder.getHolder(parent, mFragment);
                break;
            case 2:
                holder =  TextLabelHolder.getHolder(parent);
                break;
            case 3:
                holder = NewsHolder.getHolder(parent);
                break;
            // Any view type other than 0 to 3 gets a SampleHolder.
            default:
                holder = SampleHolder.getHolder(parent);
                break;
        }
        if(holder != null) {
            mHolders.add(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeBaseHolder holder, int position) {
        // The template object itself is passed, and each holder casts it or ignores it as it
        // needs.
        holder.setData(mTemplates.get(position));
    }

    public void onResume() {
        for(HomeBaseHolder holder : mHolders) {
            holder.onResume();
        }
    }

    public void onPause() {
        for(HomeBaseHolder holder : mHolders) {
            holder.onPause();
        }
    }

    public void updateBanner(List<HomeAdBannerBean> list) {
        mHomeBannerDatas = list;
        if(mBannerHolder != null) {
            mBannerHolder.setData(list);
        }
    }

    public void addNews(boolean refresh, List<HomeNewsBean.HomeNewsItemBean> list) {
        // A refresh resets the list to the three top entries before appending, so 10 refreshed
        // items give 13 rows and the next page of 10 gives 23; without a refresh, items are only
        // appended.
        if(refresh) {
            mTemplates.clear();
            mTemplates.addAll(mTopTemplates);
        }
        mTemplates.addAll(list);
        // Redraws the whole list, top entries included.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mTemplates.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mTemplates.size();
    }
}
