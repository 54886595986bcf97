/*
 * Shows a three-column grid of instruments taken from the list held by the ShangHaiBean singleton,
 * and hands the chosen one back by broadcast. initView builds the progress dialog and binds
 * MyAdapter to ShangHaiBean.getInstance().getDataBeanList(); initData fetches nothing. Tapping an
 * item broadcasts a "FastTrading" intent with the instrument code, trimmed name and exchange id,
 * then finishes the host activity.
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
import com.jallerio.bean.ShangHai;
import com.jallerio.bean.ShangHaiBean;
import com.jallerio.utlis.PrefUtils;

import java.util.List;

public class ShangHaiFragments extends BaseFragment {

    public ProgressDialog mProgressDialog;
    private RecyclerView rv_data;
    private MyAdapter myAdapter;
    private String resultCode;
    String token;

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
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        rv_data = (RecyclerView) findView(R.id.rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The grid comes from getLayoutManager, a protected method that a subclass can override to
        // change the layout.
        rv_data.setLayoutManager(getLayoutManager());
        // The adapter keeps a reference to the singleton's list, so the grid shows whatever that
        // list holds when it binds or is notified.
        myAdapter = new MyAdapter(getActivity(), ShangHaiBean.getInstance().getDataBeanList());
        rv_data.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {

    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns filled in a vertically scrolling staggered grid.
        return new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * An inner class, so its click handler can reach the fragment's getActivity() to broadcast and
     * finish.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<ShangHai> databeanList;
        private Context context;

        public MyAdapter(Context context, List<ShangHai> databeanList) {
            this.context = context;
            this.databeanList = databeanList;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void updateListView(List<ShangHai> databeanList) {
            this.databeanList = databeanList;
            notifyDataSetChanged();
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyAdapter.ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_optioncontrat, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // Position indexes straight into the current list; getItemCount keeps it inside the
            // list's range.
            holder.bind(position, databeanList.get(position));
        }

        @Override
        public int getItemCount() {
            return databeanList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_inst_code, tv_inst_name;

            public ViewHolder(ViewGroup itemView) {
                super(itemView);
                tv_inst_name = (TextView) itemView.findViewById(R.id.tv_inst_name);
                tv_inst_code = (TextView) itemView.findViewById(R.id.tv_inst_code);
            }

            public void bind(final int pos, final ShangHai dataBean) {
                tv_inst_code.setText(dataBean.getInstrumentID());
                // The name is trimmed both for display and for the broadcast extra, so both show
                // the same text.
                tv_inst_name.setText(dataBean.getInstrumentName().trim());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("FastTrading");
                        intent.putExtra("inst_code", dataBean.getInstrumentID());
                        intent.putExtra("inst_name", dataBean.getInstrumentName().trim());
                        intent.putExtra("exchange_id", dataBean.getExchangeId());
                        // Receivers registered for the "FastTrading" action get the choice, and
                        // finishing right after closes this picker.
                        getActivity().sendBroadcast(intent);
                        getActivity().finish();
                    }
                });
            }
        }
    }


}
