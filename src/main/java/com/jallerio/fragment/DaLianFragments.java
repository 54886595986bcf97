/*
 * Shows the instruments held by the shared DaLianBean instance in a three-span staggered grid, and
 * reports a tapped instrument through a broadcast. initView reads the launching intent and the
 * saved token, builds the progress dialog, and binds MyAdapter to the list from
 * DaLianBean.getInstance().getDataBeanList(). initData has no body, so the grid shows whatever
 * that list holds when the view is built. Each ViewHolder fills two text views and attaches a
 * click handler that sends a "FastTrading" broadcast with the instrument's code, trimmed name and
 * exchange id, then finishes the host activity.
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
import com.jallerio.bean.DaLian;
import com.jallerio.bean.DaLianBean;
import com.jallerio.utlis.PrefUtils;

import java.util.List;

public class DaLianFragments extends BaseFragment {
    private RecyclerView rv_data;
    private MyAdapter myAdapter;

    /**
     * Read from the host activity's "requestCode" intent extra in initView; it is null when that
     * extra is absent.
     */
    private String resultCode;
    public ProgressDialog mProgressDialog;
    String token;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optioncontrat;
    }

    @Override
    protected void initView() {
        resultCode = getActivity().getIntent().getStringExtra("requestCode");
        // An empty string when no "Token" preference is stored, because that is the default passed
        // in.
        token = PrefUtils.getString("Token", "", getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("正在加载……");
        // With both flags off, neither the back key nor an outside touch closes the dialog, so
        // only code can dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        rv_data = (RecyclerView) findView(R.id.rv_data);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(getLayoutManager());
        // The adapter keeps the list reference it is given, so changes to that list appear only
        // after a notify call such as the one in updateListView.
        myAdapter = new MyAdapter(getActivity(), DaLianBean.getInstance().getDataBeanList());
        rv_data.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {

    }
    /**
     * Protected so a subclass can supply another layout. The default has three spans stacked
     * vertically, and each new item goes into whichever span is currently shortest.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }
    //-----------------------------RecyclerView 适配器-----------------------------
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context context;
        private List<DaLian> databeanList;

        public MyAdapter(Context context, List<DaLian> databeanList) {
            this.context = context;
            this.databeanList = databeanList;
        }
        /**
         * Replaces the backing list and redraws every item; getItemCount then reports the size of
         * the new list.
         */
        public void updateListView(List<DaLian> list) {
            this.databeanList = list;
            notifyDataSetChanged();
        }
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself. The cast
            // requires the root of item_optioncontrat to be a ViewGroup.
            return new MyAdapter.ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optioncontrat, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.bind(position, databeanList.get(position));
        }
        @Override
        public int getItemCount() {
            return databeanList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_inst_name;
            TextView tv_inst_code;

            public ViewHolder(ViewGroup itemView) {

                super(itemView);
                tv_inst_name = (TextView) itemView.findViewById(R.id.tv_inst_name);
                tv_inst_code = (TextView) itemView.findViewById(R.id.tv_inst_code);
            }

            public void bind(int pos, final DaLian dataBean) {
                tv_inst_code.setText(dataBean.getInstrumentID());
                // The name is trimmed here and again in the broadcast, so surrounding whitespace
                // from the data reaches neither the screen nor the receiver.
                tv_inst_name.setText(dataBean.getInstrumentName().trim());
                // Each bind replaces the previous listener, so a recycled view always reports the
                // item it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // An implicit broadcast matched by action string only; any receiver
                        // registered for "FastTrading" gets the three extras below.
                        intent.setAction("FastTrading");
                        intent.putExtra("inst_code", dataBean.getInstrumentID());
                        intent.putExtra("inst_name", dataBean.getInstrumentName().trim());
                        intent.putExtra("exchange_id", dataBean.getExchangeId());
                        getActivity().sendBroadcast(intent);
                        // The host activity is closed as soon as the choice has been sent.
                        getActivity().finish();
                    }
                });
            }
        }
    }
}
