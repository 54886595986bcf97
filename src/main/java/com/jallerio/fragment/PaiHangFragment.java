/*
 * Shows the top three ranking entries in a grid. onCreateView inflates the layout and wires the
 * adapter to pList through initView. It then starts a new thread that calls getRanking, so the
 * view is returned without waiting for the network. getRanking reads the saved token and asks for
 * page 1 with a limit of 3. On success it replaces pList's contents with the returned entries and
 * numbers each entry's ranking from 1 in list order. The "more" button only shows a toast.
 */
package com.jallerio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.adapter.RankingAdapter;
import com.jallerio.bean.RankingResultBean;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.wight.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PaiHangFragment extends Fragment {
    View convertView;
    RankingAdapter adapter;
    MyGridView recyclerView;
    Button bt_more;
    RelativeLayout lin_fragment;
    /**
     * RankingAdapter reads this same list, so it is changed in place and never reassigned.
     */
    List<RankingResultBean.Top> pList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_paihang, container, false);
        // initView must run before the thread starts, because getRanking uses lin_fragment and its
        // callback uses adapter.
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getRanking();
            }
        }).start();
        return convertView;
    }

    protected void initView() {
        lin_fragment = (RelativeLayout) convertView.findViewById(R.id.lin_fragment);
        recyclerView = (MyGridView) convertView.findViewById(R.id.recyclerView);
        bt_more = (Button) convertView.findViewById(R.id.bt_more);
        adapter = new RankingAdapter(pList, getActivity());
        recyclerView.setAdapter(adapter);
        bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "查看更多", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getRanking() {
        boolean flag = NetworkUtils.isConnected(getActivity());
        if (!flag) {
            NetworkUtils.showNetworkErrorSnackBar(getActivity(), lin_fragment, "网络错误,请检查网络", "设置");
        } else {
            String token = PrefUtils.getString("Token", "", getActivity());
            // Always asks for the first page with three entries; the token comes from preferences.
            String url = Constant.SERVER_URL + "/v1/property/top?access-token=" + token + "&page=" + 1 + "&limit=" + 3;
            RequestParams params = new RequestParams(url);
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    RankingResultBean rankingResultBean = (RankingResultBean) GsonUtil.convertJson2Object(s, RankingResultBean.class, 65537);
                    // When the response is not successful, the previous list stays as it was.
                    if (rankingResultBean.isSuccess()) {
                        // Clearing first means a second response replaces the entries instead of
                        // adding to them.
                        pList.clear();
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < rankingResultBean.getData().getTop().size(); i++) {
                            pList.add(rankingResultBean.getData().getTop().get(i));
                        }
                        // Rankings follow response order: the first entry becomes 1, the second 2,
                        // the third 3.
                        for (int i = 0; i < pList.size(); i++) {
                            pList.get(i).getProperty().setRanking(i + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

    }
}
