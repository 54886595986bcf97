/*
 * Lists instruments from the shared ZhengZhouBean list in a three-column vertical staggered grid.
 * Each cell shows an instrument code and its trimmed name. Tapping a cell broadcasts a
 * "FastTrading" intent with the code, name and exchange id, then finishes the host activity, so
 * the choice is handed back to whoever listens for that action.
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
import com.jallerio.bean.ZhengZhou;
import com.jallerio.bean.ZhengZhouBean;
import com.jallerio.utlis.PrefUtils;

import java.util.List;

public class ZhengZhouFragments extends BaseFragment {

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
        // The layout manager comes from getLayoutManager, so a subclass can change the grid by
        // overriding that one method.
        rv_data.setLayoutManager(getLayoutManager());
        // The adapter keeps whatever list reference getDataBeanList returns. A later change to
        // that list only appears after notifyDataSetChanged or updateListView is called.
        myAdapter = new MyAdapter(getActivity(), ZhengZhouBean.getInstance().getDataBeanList());
        rv_data.setAdapter(myAdapter);
    }
    String resultCode;
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses a span count of 3, so items fill rows of three cells laid out top to bottom.
        return new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initData() {

    }


    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private Context context;
        private List<ZhengZhou> databeanList;


        public MyAdapter(Context context, List<ZhengZhou> databeanList) {
            this.context = context;
            this.databeanList = databeanList;

        }

        /**
         * Swaps in a new list reference and redraws every item. The list must not be null, because
         * getItemCount reads its size.
         */
        public void updateListView(List<ZhengZhou> databeanList) {
            this.databeanList = databeanList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be a ViewGroup, since the ViewHolder constructor takes
            // one and the cast would fail otherwise.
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
             * The listener is set again on every bind, so a recycled holder always sends the item
             * currently bound to it, not the one it was first created for.
             */
            public void bind(int pos, final ZhengZhou dataBean) {
                tv_inst_code.setText(dataBean.getInstrumentID());
                // The name is trimmed both for display and in the broadcast extra, while the
                // instrument id is used as given.
                tv_inst_name.setText(dataBean.getInstrumentName().trim());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("FastTrading");
                        intent.putExtra("inst_code", dataBean.getInstrumentID());
                        intent.putExtra("inst_name", dataBean.getInstrumentName().trim());
                        intent.putExtra("exchange_id", dataBean.getExchangeId());
                        // The broadcast is sent before finishing, so receivers registered
                        // elsewhere get the selection even though this screen closes right away.
                        getActivity().sendBroadcast(intent);
                        getActivity().finish();
                    }
                });
            }

        }

    }
}
