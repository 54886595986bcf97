/*
 * Shows the instruments held in the shared ZhongJinBean list as a vertical staggered grid three
 * cells wide. Each cell shows the instrument code and its trimmed name. Tapping a cell sends a
 * "FastTrading" broadcast carrying the code, name and exchange id, then closes the host activity,
 * so a listener for that action receives the selection.
 */
package com.jallerio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.ZhongJin;
import com.jallerio.bean.ZhongJinBean;
import com.jallerio.utlis.PrefUtils;

import java.util.List;

public class ZhongJinsFragments extends BaseFragment{
    private RecyclerView rv_data;
    private MyAdapter myAdapter;
    String token;
    public ProgressDialog mProgressDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optioncontrat;
    }

    @Override
    protected void initView() {
        resultCode = getActivity().getIntent().getStringExtra("requestCode");
        token = PrefUtils.getString("Token", "", getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        rv_data = (RecyclerView) findView(R.id.rv_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The grid is set through getLayoutManager, so subclasses can swap the layout by
        // overriding that method alone.
        rv_data.setLayoutManager(getLayoutManager());
        // The adapter shares the list reference returned by the singleton. If that list changes
        // later, the grid only shows it after a notify call or updateListView.
        myAdapter = new MyAdapter(getActivity(), ZhongJinBean.getInstance().getDataBeanList());
        rv_data.setAdapter(myAdapter);
    }

    String resultCode;
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A span count of 3 places items in vertical columns three across.
        return new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }


    @Override
    protected void initData() {

    }


    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private Context context;
        private List<ZhongJin> databeanList;


        public MyAdapter(Context context, List<ZhongJin> databeanList) {
            this.context = context;
            this.databeanList = databeanList;

        }

        /**
         * Replaces the backing list and refreshes every row. A null list would make getItemCount
         * throw.
         */
        public void updateListView(List<ZhongJin> databeanList) {
            this.databeanList = databeanList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated root is cast to ViewGroup for the holder constructor, so
            // item_optioncontrat must have a ViewGroup as its root.
            return new ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_optioncontrat, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position, databeanList.get(position));

        }

        @Override
        public int getItemCount() {
            return databeanList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_inst_code;
            TextView tv_inst_name;

            public ViewHolder(ViewGroup itemView) {
                super(itemView);
                tv_inst_name = (TextView) itemView.findViewById(R.id.tv_inst_name);
                tv_inst_code = (TextView) itemView.findViewById(R.id.tv_inst_code);
            }

            /**
             * The click listener is rebound with each call, so a recycled cell reports the
             * instrument it currently shows.
             */
            public void bind(int pos, final ZhongJin dataBean) {
                tv_inst_code.setText(dataBean.getInstrumentID());
                // The displayed name and the name extra are both trimmed. The instrument id is
                // passed unchanged.
                tv_inst_name.setText(dataBean.getInstrumentName().trim());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("FastTrading");
                        intent.putExtra("inst_code", dataBean.getInstrumentID());
                        intent.putExtra("inst_name", dataBean.getInstrumentName().trim());
                        intent.putExtra("exchange_id", dataBean.getExchangeId());
                        // The broadcast goes out first and the activity closes right after, so the
                        // selection reaches any registered receiver even as this screen is
                        // closing.
                        getActivity().sendBroadcast(intent);
                        getActivity().finish();
                    }
                });
            }

        }

    }
}
