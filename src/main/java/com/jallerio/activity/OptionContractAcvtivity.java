/*
 * Shows a picker screen where the user chooses an instrument. It has a four-page fragment pager
 * kept in step with a radio group. It also has a search box that filters AddOptionalListBean's
 * shared list into a three-column grid. Selecting a page checks its radio button, and checking a
 * button moves the pager, so either control drives the other. Each keystroke rebuilds the filtered
 * list and hands it to MyAdapter. Tapping a grid item broadcasts that instrument's code, name and
 * exchange ID under the "FastTrading" action and closes the screen.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.bean.AddOptionalBean;
import com.jallerio.bean.AddOptionalListBean;
import com.jallerio.fragment.DaLianFragments;
import com.jallerio.fragment.ShangHaiFragments;
import com.jallerio.fragment.ZhengZhouFragments;
import com.jallerio.fragment.ZhongJinsFragments;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.CharacterParser;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.PressedTextView;
import com.jallerio.wight.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_option_contract)
public class OptionContractAcvtivity extends SwipeBackActivity implements RadioGroup.OnCheckedChangeListener{

    @ViewInject(R.id.rg_hangqing)
    private RadioGroup rg_hangqing;

    @ViewInject(R.id.tv_dismiss)
    private PressedTextView tv_dismiss;

    @ViewInject(R.id.game_pager)
    private ViewPager game_pager;

    @ViewInject(R.id.rb_shanghai)
    private RadioButton rb_shanghai;

    @ViewInject(R.id.rb_dalian)
    private RadioButton rb_dalian;

    @ViewInject(R.id.rb_zhengzhou)
    private RadioButton rb_zhengzhou;

    @ViewInject(R.id.rb_zhongjin)
    private RadioButton rb_zhongjin;

    @ViewInject(R.id.filter_edit)
    private EditText filter_edit;

    @ViewInject(R.id.rv_data)
    private RecyclerView rv_data;

    @ViewInject(R.id.lin_add_optional)
    private LinearLayout lin_add_optional;

    private CharacterParser characterParser;// 汉字转换成拼音的类

    /**
     * Page fragments in pager order; index i must match the radio button that onCheckedChanged
     * maps to item i.
     */
    List<Fragment> list = null;
    MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar colors can only be set from API 21; clearing the translucent flags and enabling
        // bar-background drawing is needed for setStatusBarColor and setNavigationBarColor to take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black1));
            window.setNavigationBarColor(0xff000000);
        }

        characterParser = CharacterParser.getInstance();


        // The add order fixes the page positions: ShangHai is 0, DaLian 1, ZhengZhou 2, ZhongJins
        // 3.
        list = new ArrayList<>();
        ShangHaiFragments tab1 = new ShangHaiFragments();
        DaLianFragments tab2 = new DaLianFragments();
        ZhengZhouFragments tab3 = new ZhengZhouFragments();
        ZhongJinsFragments tab4 = new ZhongJinsFragments();

        list.add(tab1);
        list.add(tab2);
        list.add(tab3);
        list.add(tab4);

        QuotationAdapter quotationAdapter = new QuotationAdapter(getSupportFragmentManager(), list);
        game_pager.setAdapter(quotationAdapter);
        // The listener is attached before rb_shanghai is checked, so that first check runs
        // onCheckedChanged and opens page 0 by the same path as a user tap.
        rg_hangqing.setOnCheckedChangeListener(this);
        rb_shanghai.setChecked(true);
        game_pager.setPageTransformer(true, new DepthPageTransformer());
        // With four pages, a limit of 4 covers the up to three neighbours of any page, so no
        // fragment is destroyed while switching tabs.
        game_pager.setOffscreenPageLimit(4);
        game_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager position onto the radio group; checking an already-checked
                // button raises no change event, so this and onCheckedChanged do not call each
                // other endlessly. Positions outside 0..3 change nothing.
                switch (position) {
                    case 0:
                        rb_shanghai.setChecked(true);
                        break;
                    case 1:
                        rb_dalian.setChecked(true);
                        break;
                    case 2:
                        rb_zhengzhou.setChecked(true);
                        break;
                    case 3:
                        rb_zhongjin.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //创建线性布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //垂直方向
        rv_data.setLayoutManager(getLayoutManager());
        //给RecyclerView设置布局管理器
        myAdapter = new MyAdapter(this, AddOptionalListBean.getInstance().getDataBeanList());
        //创建数据适配器
        rv_data.setAdapter(myAdapter);
        //给RecyclerView设置适配器

        filter_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The add-optional panel is hidden when the search box gains focus; losing focus
                // does not show it again.
                if (hasFocus) {
                    lin_add_optional.setVisibility(View.GONE);
                }
            }
        });

        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, including deleting back to empty, which restores
                // the full list; rv_data is then forced visible.
                filterData(s.toString());
                rv_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without overridePendingTransition, so the default exit animation is used,
                // unlike the back key and item taps.
                finish();
            }
        });

        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard; returning false leaves the event
                // unconsumed so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonTools.HideKeyboard(v);
                }
                return false;
            }
        });
    }

    /**
     * Three columns scrolling vertically; onCreate installs this on rv_data, and a subclass can
     * override it to change the grid.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the checked button's id to its page; an id matching none of the four leaves the
        // pager where it is.
        if (checkedId == rb_shanghai.getId()) {
            game_pager.setCurrentItem(0);
        } else if (checkedId == rb_dalian.getId()) {
            game_pager.setCurrentItem(1);
        } else if (checkedId == rb_zhengzhou.getId()) {
            game_pager.setCurrentItem(2);
        } else if (checkedId == rb_zhongjin.getId()) {
            game_pager.setCurrentItem(3);
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Builds the list for MyAdapter from the search text, matching against each entry's
        // instrument name and ID.
        List<AddOptionalBean> filterDateList = new ArrayList<>();
        // TextUtils.isEmpty is true for null or "", and then the grid gets whatever list
        // getDataBeanList returns, the same source MyAdapter started with.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = AddOptionalListBean.getInstance().getDataBeanList();
        } else {
            filterDateList.clear();
            for (AddOptionalBean addOptionalBean : AddOptionalListBean.getInstance().getDataBeanList()) {

                String name = addOptionalBean.getInstrumentName();
                String code = addOptionalBean.getInstrumentID();
                // An entry matches if its name contains the text exactly (case-sensitive), or if
                // characterParser.getSelling of its code or name, lowercased or uppercased, starts
                // with the text. For example "ab" can hit through the lowercase form and "AB"
                // through the uppercase form, but "Ab" matches only through the plain name
                // substring.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(code).toLowerCase().startsWith((filterStr.toString()))
                        || characterParser.getSelling(code).toUpperCase().startsWith((filterStr.toString()))
                        || characterParser.getSelling(name).toLowerCase().startsWith(filterStr.toString())
                        || characterParser.getSelling(name).toUpperCase().startsWith((filterStr.toString()))
                        ) {
                    filterDateList.add(addOptionalBean);
                }
            }
        }
        // Replaces the adapter's list and redraws the whole grid rather than individual items.
        myAdapter.updateListView(filterDateList);
    }

    /**
     * Grid adapter over a list of AddOptionalBean; each item shows one instrument and acts as the
     * selection target.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context context;
        private List<AddOptionalBean> databeanList;

        /**
         * Swaps in the new list by reference and refreshes through the activity's myAdapter field,
         * which onCreate points at this same adapter.
         */
        public void updateListView(List<AddOptionalBean> list){
            this.databeanList = list;
            myAdapter.notifyDataSetChanged();
        }

        public MyAdapter(Context context, List<AddOptionalBean> list) {
            this.context = context;
            this.databeanList = list;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of item_optioncontrat must be a ViewGroup, because of this cast and
            // ViewHolder's constructor parameter.
            return new ViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optioncontrat, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            // The position indexes the current databeanList, so after filtering it refers to the
            // filtered list, not the full one.
            holder.bind(position, databeanList.get(position));
        }

        @Override
        public int getItemCount() {
            return databeanList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_inst_name,tv_inst_code;

            public ViewHolder(ViewGroup itemView) {
                super(itemView);

                tv_inst_name = (TextView) itemView.findViewById(R.id.tv_inst_name);
                tv_inst_code = (TextView) itemView.findViewById(R.id.tv_inst_code);
            }

            public void bind(final int pos, final AddOptionalBean dataBean) {

                tv_inst_code.setText(dataBean.getInstrumentID());
                tv_inst_name.setText(dataBean.getInstrumentName());

                // The listener is rebound on every bind so a recycled holder always sends the bean
                // it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Receivers of "FastTrading" get the code in "inst_code", the name in
                        // "inst_name" and the exchange in "exchange_id".
                        intent.setAction("FastTrading");
                        intent.putExtra("inst_code", dataBean.getInstrumentID());
                        intent.putExtra("inst_name", dataBean.getInstrumentName());
                        intent.putExtra("exchange_id", dataBean.getExchangeID());
                        sendBroadcast(intent);
                        // The picker closes right after broadcasting; overridePendingTransition is
                        // called after finish so the slide animation applies to this exit.
                        finish();
                        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                    }
                });
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* 是否返回事件 */
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);// 退出动画
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pager adapter that serves the fragments prebuilt in onCreate by position; the page count
     * equals the list size, four here.
     */
    class QuotationAdapter extends FragmentStatePagerAdapter {

        List<Fragment> list;

        public QuotationAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one, so each page is the fragment
            // constructed in onCreate.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
