/*
 * Shows a searchable list of instruments that can be added to the user's watch list, with two tag
 * rows above it: instruments already added and recent search texts. On start, each entry of the
 * shared AddOptionalListBean list whose instrument name matches an entry in SearchBean's list is
 * marked as added, and the adapter then draws from that same shared list. Typing in the search box
 * filters the list, and tapping a row's button posts the instrument to the portfolio endpoint. A
 * successful add broadcasts "update", requests points and stores the search text in the history
 * file "zuixin.out". Removing an added tag sends a DELETE. A failed reply carrying status 401
 * opens a dialog that leads to login.
 */
package com.jallerio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.bean.DataBean;
import com.jallerio.bean.SearchBean;
import com.jallerio.bean.ZuiJinBean;
import com.jallerio.dialog.listener.OnBtnClickL;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.flowlay.FlowLayout;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CharacterParser;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.InputUtil;
import com.jallerio.utlis.LogUtil;
import com.jallerio.utlis.OutputUtil;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PressedTextView;
import com.jallerio.utlis.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_add_optional)
public class AddOptionaslActivity extends SwipeBackActivity {

    @ViewInject(R.id.tv_dismiss)
    private PressedTextView tv_dismiss;
    @ViewInject(R.id.list_add_optional)
    ListView list_add_optional;
    @ViewInject(R.id.filter_edit)
    private EditText filter_edit;
    @ViewInject(R.id.tag_layout_add)
    FlowLayout  tag_layout_add;
    @ViewInject(R.id.tag_layout_recently)
    FlowLayout tag_layout_recently;
    /**
     * Scroll container for both tag rows; it is hidden when the search box gains focus or when a
     * history tag is tapped.
     */
    @ViewInject(R.id.lin_add_optional)
    NestedScrollView lin_add_optional;
    @ViewInject(R.id.iv_add_del)
    ImageView iv_add_del;
    @ViewInject(R.id.iv_recently_del)
    ImageView iv_recently_del;

    /**
     * Holds the shared AddOptionalListBean list itself, so setIsAdd changes made elsewhere appear
     * after notifyDataSetChanged; filterData swaps in a filtered list.
     */
    AddOptionalAdapter adAddOptionalAdapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Read once in onCreate, with an empty string as default, and appended as the access-token
     * query parameter of the portfolio requests.
     */
    String token;
    /**
     * History entries built in this session when an add succeeds; when non-empty, this list is
     * what gets written to "zuixin.out".
     */
    List<ZuiJinBean> mList = new ArrayList<>();
    /**
     * Deduplicated history loaded from "zuixin.out"; it backs the recent-search tag row and
     * supplies every chip label there.
     */
    List<ZuiJinBean> mZuiJin = new ArrayList<>();
    /**
     * Set to true by the iv_add_del button; while true, every rebuild of the added-tag row shows
     * each chip's delete icon, so edit mode survives chip removals.
     */
    boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);

       // On API 21 and above, lays the content out behind the status and navigation bars and then
       // gives both bars solid colors.
       if (Build.VERSION.SDK_INT >= 21) { //5.0及以上
           Window window = getWindow();
           window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
           int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
           window.getDecorView().setSystemUiVisibility(flag| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
           window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
           window.setStatusBarColor(getResources().getColor(R.color.black1));
           window.setNavigationBarColor(Color.BLACK);
       }

        token = PrefUtils.getString("Token","",this);
        characterParser = CharacterParser.getInstance();
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
       finish();
            }
        });
        // Marks added instruments by instrument-name match: for each shared list entry j and each
        // search entry k with an equal name, j gets isAdd 0 (added icon) and k's _id. For example,
        // a search entry named X with _id 7 makes row X show as added and store id 7. When
        // SearchBean's list is null, nothing is marked and no added tags are built.
        if(SearchBean.getInstance().getDataBeanList() != null) {
            initLayoutAdd(SearchBean.getInstance().getDataBeanList());

            for (int j = 0; j < AddOptionalListBean.getInstance().getDataBeanList().size(); j++) {

                for (int k = 0; k < SearchBean.getInstance().getDataBeanList().size(); k++) {
                    if (AddOptionalListBean.getInstance().getDataBeanList().get(j).getInstrumentName().
                            equals(SearchBean.getInstance().getDataBeanList().get(k).getInstrumentName())) {
                        AddOptionalListBean.getInstance().getDataBeanList().get(j).setIsAdd(0);//显示已添加自选的背景图片
                        AddOptionalListBean.getInstance().getDataBeanList().get(j).setId(SearchBean.getInstance().getDataBeanList().get(k).get_id());

                    }
                }
            }
        }


        adAddOptionalAdapter = new AddOptionalAdapter(AddOptionaslActivity.this, AddOptionalListBean.getInstance().getDataBeanList());
        list_add_optional.setAdapter(adAddOptionalAdapter);
        // Focus on the search box hides the tag rows, leaving room for the result list.
        filter_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    lin_add_optional.setVisibility(View.GONE);
                }

            }
        });
            filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every text change shows the list and refilters it. Empty text hands the adapter the
            // full shared list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /**
                 * 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                 */
                list_add_optional.setVisibility(View.VISIBLE);
                filterData(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Search only hides the keyboard, because filtering has already happened on each text
        // change. Returning false leaves the action unconsumed for default handling.
        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //表示点击Search
                       CommonTools.HideKeyboard(v);


                }
                return false;
            }
        });


        // History must be loaded before its row is built, because initLayoutRecently takes its
        // labels from mZuiJin.
        readFormLoacl();
        initLayoutRecently(mZuiJin);


    }

    /**
     * Reads the saved history list and, for each index k, first removes every later entry with the
     * same conditions. It scans backwards from the end so removals do not shift entries not yet
     * checked. It then appends a fresh copy of entry k to mZuiJin. For example, [a, b, a, c]
     * becomes [a, b, c] at k=0, and mZuiJin receives a, b, c. A null read leaves mZuiJin empty.
     */
    private void readFormLoacl() {
           List<ZuiJinBean> bean1=new InputUtil<List<ZuiJinBean>>() .readObjectFromLocal(this, "zuixin.out");
       if (bean1 != null) {
            for (int k = 0; k < bean1.size(); k++) {
                for (int j = bean1.size()-1; j > k; j--) {
                    if (bean1.get(j).getConditions().equals(bean1.get(k).getConditions())) {
                        bean1.remove(j);
                    }
                }
                ZuiJinBean zuiJInBean = new ZuiJinBean();
                zuiJInBean.setConditions(bean1.get(k).getConditions());

                Log.e("name-code",bean1.get(k).getConditions());
                mZuiJin.add(zuiJInBean);
            }
        }
    }

    /**
     * Rebuilds one chip per DataBean in the added-tag row, showing the instrument name and, in
     * text_id, the _id later sent to cancelOptional. The arrays textViews and icons share list
     * positions, so listeners find a chip's index by comparing views.
     */
    private void initLayoutAdd(List<DataBean> dataBeanList) {

        // Clears the old chips first so that a rebuild after a deletion does not duplicate them.
        tag_layout_add.removeAllViewsInLayout();
        final TextView[] textViews = new TextView[dataBeanList.size()];
        final ImageView[] icons = new ImageView[dataBeanList.size()];
        LogUtil.e(dataBeanList.size()+"");
        for (int i = 0; i < dataBeanList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.text_view, tag_layout_add, false);

            final TextView text_name = view.findViewById(R.id.text_name);
          final TextView   text_id = view.findViewById(R.id.text_id);
           final ImageView icon = view.findViewById(R.id.delete_icon);


            text_name.setText(dataBeanList.get(i).getInstrumentName().trim());
          text_id.setText(dataBeanList.get(i).get_id()+"");
          if (isClick){
              icon.setVisibility(View.VISIBLE);
          }
            textViews[i] = text_name;
            icons[i] = icon;

            // The delete icon finds its own index j, removes that chip and the list element at j,
            // and rebuilds the row. The list passed in is SearchBean's shared list on the first
            // build, so the removal changes that singleton. Afterwards it sends the DELETE request
            // with the chip's id and name.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < icons.length; j++) {

                       if (!isClick){
                           if (icon.equals(icons[j])) {
                               tag_layout_add.removeViewAt(j);
                               dataBeanList.remove(j);
                               initLayoutAdd(dataBeanList);

                           }
                       }else {
                           if (icon.equals(icons[j])) {
                               tag_layout_add.removeViewAt(j);
                               dataBeanList.remove(j);
                               initLayoutAdd(dataBeanList);

                           }
                       }
                    }
                    LogUtil.e(text_id.getText().toString());
                    cancelOptional(text_id.getText().toString(),text_name.getText().toString());
                }
            });
            // Reassigned on every loop pass, so the listener set by the last chip is the one kept;
            // it refers to this call's arrays. It shows every delete icon and turns on isClick.
            // With an empty list the loop never runs and no listener is set here.
            iv_add_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        for (int j = 0; j < textViews.length; j++) {
                            icons[j].setVisibility(View.VISIBLE);
                            isClick = true;
                        }
                }
            });

            // Long press toggles the chip's activated state. When it becomes active, only its own
            // icon is shown; otherwise all icons are hidden. The final loop deactivates every
            // other chip and hides its icon, so at most one chip is in the active state at a time.
            text_name.setOnLongClickListener(new View.OnLongClickListener() {
                 @Override
                 public boolean onLongClick(View v) {
                     text_name.setActivated(!text_name.isActivated());
                     if (text_name.isActivated()) {
                         for (int j = 0; j < textViews.length; j++) {
                             if (text_name.equals(textViews[j])) {
                                 icons[j].setVisibility(View.VISIBLE);
                             }
                         }
                     } else {

                         for (int j = 0; j < textViews.length; j++) {

                             icons[j].setVisibility(View.GONE);
                         }

                     }
                     for (int j = 0; j < textViews.length; j++) {
                         if (!text_name.equals(textViews[j])) {
                             textViews[j].setActivated(false);
                             icons[j].setVisibility(View.GONE);
                         }
                     }

                     return false;
                 }
             });

            tag_layout_add.addView(view);
        }
    }



    /**
     * Builds one chip per history entry in the recent row. Labels are read from mZuiJin by index
     * while the count comes from arr, so callers pass mZuiJin.
     */
    private void initLayoutRecently(List<ZuiJinBean> arr) {

        tag_layout_recently.removeAllViewsInLayout();
        final TextView[] textViews = new TextView[arr.size()];
        final ImageView[] icons = new ImageView[arr.size()];
        Log.e("arr",arr.size()+"");
        for (int i = 0; i < arr.size(); i++) {
            // tag_layout_add is passed only so the inflater can build layout params; with
            // attachToRoot false the view is attached later to tag_layout_recently.
            View view = LayoutInflater.from(this).inflate(R.layout.text_view, tag_layout_add, false);

            final TextView text = view.findViewById(R.id.text_name);
            final ImageView icon = view.findViewById(R.id.delete_icon);

            text.setText(mZuiJin.get(i).getConditions());
            textViews[i] = text;
            icons[i] = icon;

            // The delete icon locates its chip by index and removes the view. After the lists are
            // updated and written, the whole row is rebuilt so that the arrays match mZuiJin
            // again.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < icons.length; j++) {
                        if (icon.equals(icons[j])) {
                            tag_layout_recently.removeViewAt(j);
                            // Deletion removes the chip's entry from mZuiJin and every entry with
                            // the same conditions from mList. mList is persisted as the new history
                            // file once a search was added this session, and mZuiJin before that.
                            String conditions = mZuiJin.remove(j).getConditions();
                            // Iterates from the end so that removing an entry never skips the
                            // entry that slides into its index.
                            for (int k = mList.size()-1; k >= 0; k--) {
                                if (mList.get(k).getConditions().equals(conditions)) {
                                    mList.remove(k);
                                }
                            }
                            Log.e("tag==",text.getText().toString());

                           writeIntoLocal(mList.isEmpty() ? mZuiJin : mList);
                            initLayoutRecently(mZuiJin);

                        }
                    }
                }
            });

            // Set again on each pass, so the listener is only attached when the history has at
            // least one chip; it asks for confirmation before clearing everything.
            iv_recently_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    allDeleteDialog();
                }
            });
            // Setting the text already triggers the TextWatcher filter; the views are then
            // switched to the result list and the filter is run once more explicitly.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter_edit.setText(text.getText().toString());
                    list_add_optional.setVisibility(View.VISIBLE);
                    lin_add_optional.setVisibility(View.GONE);
                    filterData(text.getText().toString());
                }
            });


            // Same one-active-chip toggle as in the added row. Returning false leaves the long
            // press unconsumed, so on release the tap listener also runs and starts a search.
            text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    text.setActivated(!text.isActivated());
                    if (text.isActivated()) {
                        for (int j = 0; j < textViews.length; j++) {
                            if (text.equals(textViews[j])) {
                                icons[j].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {

                        for (int j = 0; j < textViews.length; j++) {

                            icons[j].setVisibility(View.GONE);
                        }

                    }
                    for (int j = 0; j < textViews.length; j++) {
                        if (!text.equals(textViews[j])) {
                            textViews[j].setActivated(false);
                            icons[j].setVisibility(View.GONE);
                        }
                    }

                    return false;
                }
            });

            tag_layout_recently.addView(view);
        }
    }

    /**
     * Asks before wiping the whole search history from memory, screen and file.
     */
    private void allDeleteDialog() {

        final NormalDialog dialog = new NormalDialog(this);
        // A one-word btnText sets only the middle button, hidden in a two-button dialog, so the
        // left button keeps 取消 (first listener, dismiss) and the right one 确定 (second, clear).
        dialog.content("确认删除全部历史记录").
                style(1).btnNum(2).
                btnText("确认").btnText("取消").show(R.style.myDialogAnim);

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
                       // Both lists are cleared before writing, so the empty mList is stored and a
                       // later add has no old entries to copy from mZuiJin.
                       mList.clear();
                       mZuiJin.clear();
                       tag_layout_recently.removeAllViews();
                       writeIntoLocal(mList);
                       dialog.dismiss();
                   }
               });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // A shared list entry matches when any of three tests holds: its name contains the filter,
        // ignoring case; characterParser's spelling of its code starts with the filter; or the
        // spelling of its name starts with the filter. For example, the filter "ab" matches the
        // name "xAbc" through the contains test. An empty filter passes the shared list itself
        // rather than a copy.
        List<AddOptionalBean> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = AddOptionalListBean.getInstance().getDataBeanList();
        } else {
            filterDateList.clear();
            for (AddOptionalBean addOptionalBean : AddOptionalListBean.getInstance().getDataBeanList()) {
                String name = addOptionalBean.getInstrumentName();
                String code = addOptionalBean.getInstrumentID();
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(code).toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        ||characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(addOptionalBean);
                }
            }
        }

        adAddOptionalAdapter.updateListView(filterDateList);
    }

    /**
     * Draws one row per instrument. isAdd 0 shows the added icon and 1 shows the add icon; any
     * other value leaves whatever icon the recycled row last had. Rows are not fetched through
     * getItem, which returns null.
     */
    public class AddOptionalAdapter extends BaseAdapter {
        private Context context;
        private List<AddOptionalBean> list;
        /**
         * Non-cancelable dialog shown while an add request runs; it cannot be closed by touch or
         * back until a callback dismisses it.
         */
        public ProgressDialog mProgressDialog;
        public AddOptionalAdapter(Context context, List<AddOptionalBean> list) {
            this.context = context;
            this.list = list;
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("正在加载……");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         */
        public void updateListView(List<AddOptionalBean> list) {
            // Replaces the reference, so later changes to the passed list show up on the next
            // notifyDataSetChanged.
            this.list = list;
            notifyDataSetChanged();
        }
        public int getCount() {
            return list.size();
        }
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return position;
        }
        /**
         * Reuses convertView through the ViewHolder stored in its tag. The click listener is set
         * again on every bind so that it captures the bean now at this position, not the one the
         * recycled view showed before.
         */
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.add_optional_item, null);
                holder = new ViewHolder();

                holder.tv_optional_name = (TextView) convertView.findViewById(R.id.tv_optional_name);
                holder.tv_optional_code = (TextView) convertView.findViewById(R.id.tv_optional_code);
                holder.bt_add_optional = (ImageView) convertView.findViewById(R.id.bt_add_optional);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AddOptionalBean dataBean = list.get(position);
            if (dataBean.getIsAdd() == 0) {
                holder.bt_add_optional.setImageResource(R.mipmap.icon_add_success);
            } else if (dataBean.getIsAdd() == 1) {
                holder.bt_add_optional.setImageResource(R.mipmap.icon_add);
            }

            holder.tv_optional_name.setText(dataBean.getInstrumentName());
            holder.tv_optional_code.setText(dataBean.getInstrumentID());
            holder.bt_add_optional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already-added rows only show a notice; rows marked 1 send the add request.
                    if (dataBean.getIsAdd() == 0) {
                        Toasty.info(context, "此合约已添加", Toast.LENGTH_SHORT).show();
                    } else if (dataBean.getIsAdd() == 1) {
                        addOptional(dataBean.getInstrumentID(), dataBean.getExchangeID(), dataBean.getExpireDate(), holder.bt_add_optional, dataBean);

                    }
                }
            });

            return convertView;
        }
        public final class ViewHolder {
            private TextView tv_optional_name;
            private TextView tv_optional_code;
            private ImageView bt_add_optional;
        }
        /**
         * Posts the instrument, exchange and expire date as a JSON body. On success it marks the
         * row as added, broadcasts the change, requests points and updates the search history.
         */
        private void addOptional(String instrument_id, String exchange_id, String expire_date, final ImageView bt_add_optional, final AddOptionalBean dataBean) {
            mProgressDialog.show();
            final String url = Constant.SERVER_URL + "/v1/property/portfolio?access-token=" + token;
            Log.e("url",url);
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("instrument_id", instrument_id);
            params.addBodyParameter("exchange_id", exchange_id);
            params.addBodyParameter("expire_date", expire_date);
            params.setAsJsonContent(true);


            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    mProgressDialog.dismiss();
                    Log.e("添加自选合约接口", result);
                    try {

                        JSONObject jsonObject = new JSONObject(result);

                         if (jsonObject.getBoolean("success") ){
                            // On success, data holds the new portfolio entry id, which is stored
                            // on the bean so that it can later be removed.
                            int data = jsonObject.getInt("data");

                            Toasty.success(context,"添加自选合约成功!",Toast.LENGTH_SHORT,true).show();

                            //点击添加改变背景图片
                            bt_add_optional.setImageResource(R.mipmap.icon_add_success);
                            dataBean.setIsAdd(0);
                            dataBean.setId(data);
                            adAddOptionalAdapter.notifyDataSetChanged();


                            // Broadcast with action "update" and zixuan 1 so that other screens
                            // reload their watch list.
                            Intent intent = new Intent();
                            intent.setAction("update");
                            intent.putExtra("zixuan", 1);
                            context.sendBroadcast(intent);

                            toPortfolio();

                           // Copies every mZuiJin entry into mList; after the loop, conditions
                           // holds the text of the last entry in mZuiJin.
                           String conditions = "";
                             if (mZuiJin.size()>0){
                                   for (int i =0;i<mZuiJin.size();i++){
                                       ZuiJinBean zuiJInBean = new ZuiJinBean();
                                       zuiJInBean.setConditions(mZuiJin.get(i).getConditions());
                                       mList.add(zuiJInBean);
                                       conditions = mZuiJin.get(i).getConditions();


                                   }

                             }

                            // The current search text, trimmed, is the entry to add to history.
                            String text_content = filter_edit.getText().toString().trim();
                            if (mZuiJin.size()>0) {


                                // When history exists and the search text equals its last entry,
                                // the callback returns before anything is written. For example,
                                // with history [a, b] and text "b", nothing is saved.
                                for (int i = 0; i < mList.size(); i++) {

                                           if (text_content.equals(conditions)) {
                                                return;
                                            }

                                }
                            }
                                ZuiJinBean zuiJInBean = new ZuiJinBean();
                                // With an empty mList the text becomes its single entry and is
                                // written. Otherwise the text bean is appended while scanning
                                // entries whose conditions differ, and mList is written after each
                                // append.
                                if (mList.size() == 0) {
                                    zuiJInBean.setConditions(text_content);
                                    mList.add(zuiJInBean);
                                    writeIntoLocal(mList);
                                }else {
                                    for (int i = 0; i < mList.size(); i++) {
                                        Log.e("zuixn==",""+mList.get(i).getConditions());
                                        Log.e("text_content==",""+text_content);
                                        if (!text_content.equals(mList.get(i).getConditions())){
                                            zuiJInBean.setConditions(text_content);
                                            mList.add(zuiJInBean);
                                            writeIntoLocal(mList);
                                        }
                                  }
                                }


                        } else{
                             // On failure, data is itself a JSON string whose status decides the
                             // message: 401 leads to the login dialog, and any other status shows
                             // an error toast. A parse failure is only printed.
                             String data = jsonObject.getString("data");
                             JSONObject jsonObject1 = new JSONObject(data);
                             int status = jsonObject1.getInt("status");
                             if (status == 401){
                                 loginOffDialog();
                             }else{
                                 Toasty.error(context,"添加自选合约失败!",Toast.LENGTH_SHORT,true).show();
                             }

                         }

                      }catch (JSONException e) {
                           e.printStackTrace();
                       }
                }



                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    mProgressDialog.dismiss();
                }

                // onFinished runs after every outcome, so the progress dialog is dismissed on each
                // path even though the other callbacks also dismiss it.
                @Override
                public void onFinished() {
                    mProgressDialog.dismiss();
                }
            });
        }

        /**
         * Posts to the points endpoint for the stored portfolio_id, which defaults to 0. On
         * success it records portfolio_status 2 and raises the stored "Integral" string. Network
         * errors and cancellation change nothing locally.
         */
        private void toPortfolio() {

            String token = PrefUtils.getString("Token","",context);
            int portfolio_id = PrefUtils.getInt("portfolio_id",0,context);
            final String url = Constant.SERVER_URL + "/v1/user/integral/" + portfolio_id + "?access-token=" + token;
            RequestParams params = new RequestParams(url);

            x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    Log.e("添加自选积分", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            PrefUtils.putInt("portfolio_status",2,context);
                            int day_integral =  PrefUtils.getInt("day_integral", 0, context);
                            int portfolio_integral = PrefUtils.getInt("portfolio_integral",0,context);
                           int  g = day_integral + portfolio_integral;
                            // 本地积分加 10
                            String total_integral = PrefUtils.getString("Integral", "", context);
                            int total_integrals = Integer.parseInt(total_integral) + 10;
                            PrefUtils.putString("Integral", "" + total_integrals, context);

                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

    }
    /**
     * 取消自选合约
     */
    private void cancelOptional(final String id, final String inst_name) {
        // Deletes the portfolio entry by id. On success it broadcasts "update" and sets every
        // shared entry whose name equals inst_name back to isAdd 1 with the returned data as id,
        // so its row shows the add icon again.
        mProgressDialog.show();
        final String url = Constant.SERVER_URL + "/v1/property/portfolio/" + id + "?access-token=" + token;
        Log.e("url",url);
        RequestParams params = new RequestParams(url);
        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                mProgressDialog.dismiss();
                Log.e("取消自选合约接口",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        Toasty.success(AddOptionaslActivity.this, "取消自选合约成功!", Toast.LENGTH_SHORT, true).show();

                        Intent intent = new Intent();
                        intent.setAction("update");
                        intent.putExtra("zixuan",1);
                        sendBroadcast(intent);

                        int data = jsonObject.getInt("data");
                        for (int i =0;i<AddOptionalListBean.getInstance().getDataBeanList().size();i++){
                            if (AddOptionalListBean.getInstance().getDataBeanList().get(i).getInstrumentName().equals(inst_name)) {
                                AddOptionalListBean.getInstance().getDataBeanList().get(i).setIsAdd(1);//显示未添加自选的背景图片
                                AddOptionalListBean.getInstance().getDataBeanList().get(i).setId(data);
                                adAddOptionalAdapter.notifyDataSetChanged();
                            }
                        }

                    }else {
                        // The failure payload is a JSON string; status 401 opens the login dialog,
                        // and any other status shows a failure toast.
                        Object data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject((String) data);
                        int status = jsonObject1.getInt("status");
                        if (status == 401){
                            loginOffDialog();
                        }else{
                            Toasty.error(AddOptionaslActivity.this,"取消自选合约失败!",Toast.LENGTH_SHORT,true).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }




            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProgressDialog.dismiss();
            }

            // Called after success, error or cancellation, so the dialog is closed whichever way
            // the request ends.
            @Override
            public void onFinished() {
                mProgressDialog.dismiss();
            }
        });

    }

  /**
   * Serializes the given list into "zuixin.out", which readFormLoacl reads on the next start; the
   * success flag leads to no further action.
   */
  private void writeIntoLocal(List<ZuiJinBean> mList) {
      boolean success=new OutputUtil() .writeObjectIntoLocal( this, "zuixin.out",mList);
      if (success) {

      }

  }

    /**
     * Single-button notice. Confirming opens LoginActivity and finishes this screen, so a user
     * whose session is rejected returns to login.
     */
    private void loginOffDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("该账号已在其他设备上登录").
                title("提示").style(1).btnNum(1).
                btnText("确认").show(R.style.myDialogAnim);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(AddOptionaslActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();

                    }
                }
               );
    }
}
