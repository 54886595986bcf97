/*
 * Collects the personal details and suitability answers for an account-opening form, and restores
 * earlier input from a JSON string kept in preferences under the key named by the stored
 * "USER_NAME" value. onCreate fills the views from that JSON. It then attaches radio-group,
 * tag-layout, picker and popup listeners that copy each choice into a view or into a String field
 * such as sex or expected_return. The toolbar "保存" action writes the form back to the same
 * preference key and closes the screen; the next button validates the required fields, saves
 * without closing, and posts the form with the signature file as a multipart request. onCompleted
 * reads the server reply and, when its success flag is true, passes the name and document fields
 * to OPenAccountTwoActivity.
 */
package com.jallerio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.adapter.TagAdapter;
import com.jallerio.bean.LocalDataBean;
import com.jallerio.flowtag.FlowTagLayout;
import com.jallerio.flowtag.OnTagSelectListener;
import com.jallerio.network.NewXutils;
import com.jallerio.pickview.picker.DatePicker;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.EditCheckUtil;
import com.jallerio.utlis.GsonUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.utlis.Toasty;
import com.jallerio.wight.PopupMenu;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The String fields below mirror the radio groups and are what upLoadData sends, while getSaveData
 * reads the radio buttons directly, so the two paths can differ if a field and its group ever
 * disagree.
 */
@ContentView(R.layout.activity_open_account)
public class OPenAccountActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_sign)
    TextView tv_sign;
    @ViewInject(R.id.iv_sign)
    ImageView iv_sign;
    /**
     * Reused by both signature launches in onClick; each tap builds a fresh Intent into it.
     */
    Intent intent;
    /**
     * Document-type menu built in onCreate from abs; its choice replaces the text of
     * tv_document_type.
     */
    PopupMenu popupMenu;
    /**
     * Both popups are rebuilt on every tap of their arrow, so these fields only ever hold the most
     * recent window, which the list click handler dismisses.
     */
    PopupWindow pCompany, pDepartment;
    @ViewInject(R.id.iv_open_select)
    ImageView iv_open_select;
    @ViewInject(R.id.bt_next_one)
    Button bt_next_one;
    @ViewInject(R.id.rb_man)
    RadioButton rb_man;
    @ViewInject(R.id.rb_women)
    RadioButton rb_women;
    @ViewInject(R.id.rb_yes)
    RadioButton rb_yes;
    @ViewInject(R.id.rb_no)
    RadioButton rb_no;
    @ViewInject(R.id.rb_am)
    RadioButton rb_am;
    @ViewInject(R.id.rb_other)
    RadioButton rb_other;
    @ViewInject(R.id.rb_touji)
    RadioButton rb_touji;
    @ViewInject(R.id.rb_taoli)
    RadioButton rb_taoli;
    @ViewInject(R.id.rb_taobao)
    RadioButton rb_taobao;
    @ViewInject(R.id.rb_one)
    RadioButton rb_one;
    @ViewInject(R.id.rb_five)
    RadioButton rb_five;
    @ViewInject(R.id.rb_five_up)
    RadioButton rb_five_up;
    @ViewInject(R.id.rb_qihuo)
    RadioButton rb_qihuo;
    @ViewInject(R.id.rb_qiquan)
    RadioButton rb_qiquan;
    @ViewInject(R.id.rb_ziguan)
    RadioButton rb_ziguan;
    @ViewInject(R.id.rb_qita)
    RadioButton rb_qita;
    @ViewInject(R.id.rb_wenjian)
    RadioButton rb_wenjian;
    @ViewInject(R.id.rb_chengzhang)
    RadioButton rb_chengzhang;
    @ViewInject(R.id.rb_jijin)
    RadioButton rb_jijin;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.lin_open_date)
    LinearLayout lin_open_date;


    Bitmap bitmap;

    //文本框（第一条）
    @ViewInject(R.id.et_birthday)
    TextView et_birthday;
    @ViewInject(R.id.et_valid_term)
    TextView et_valid_term;

    @ViewInject(R.id.iv_open_company)
    ImageView iv_open_company;
    @ViewInject(R.id.iv_open_department)
    ImageView iv_open_department;

    @ViewInject(R.id.tfl_professional)
    FlowTagLayout tfl_professional;
    @ViewInject(R.id.tfl_credit_record)
    FlowTagLayout tfl_credit_record;
    @ViewInject(R.id.rg_sex)
    RadioGroup rg_sex;
    @ViewInject(R.id.rg_relationship)
    RadioGroup rg_relationship;
    @ViewInject(R.id.rg_beneficiary)
    RadioGroup rg_beneficiary;
    @ViewInject(R.id.rg_transaction_type)
    RadioGroup rg_transaction_type;
    @ViewInject(R.id.rg_investment_horizon)
    RadioGroup rg_investment_horizon;
    @ViewInject(R.id.rg_investment_varieties)
    RadioGroup rg_investment_varieties;
    @ViewInject(R.id.rg_expected_return)
    RadioGroup rg_expected_return;
    @ViewInject(R.id.tv_document_type)
    TextView tv_document_type;
    @ViewInject(R.id.tv_professional)
    TextView tv_professional;
    @ViewInject(R.id.tv_company)
    TextView tv_company;
    @ViewInject(R.id.tv_department)
    TextView tv_department;
    @ViewInject(R.id.tv_num)
    TextView tv_num;

    Context mContext;
    //文本框（第二条）值
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_country)
    EditText et_country;
    @ViewInject(R.id.et_document_number)
    EditText et_document_number;
    @ViewInject(R.id.et_telphone)
    EditText et_telphone;
    @ViewInject(R.id.et_fax_number)
    EditText et_fax_number;
    @ViewInject(R.id.et_zip_code)
    EditText et_zip_code;
    @ViewInject(R.id.et_email)
    EditText et_email;
    @ViewInject(R.id.et_address)
    EditText et_address;
    @ViewInject(R.id.et_credit_record)
    TextView et_credit_record;
    /**
     * Last birthday cut from an ID-card number by the document-number watcher; only logged and
     * shown, not read elsewhere.
     */
    String sBirthday;
    /**
     * Tag labels for the occupation layout; the chosen label's text goes into tv_professional and
     * is sent as "Occupation".
     */
    String[] str_professional = {"政府机关", "邮电通讯", "计算机、网络", "农林牧渔", "商贸", "金融",
            "税务", "咨询", "社会服务", "私营企业主", "旅游", "医疗", "房地产", "文体", "交通运输", "媒体、广告",
            "法律、司法", "科教", "制造业", "学生", "待业", "退休"};
    private List<String> mProfessionalList = new ArrayList<String>();
    List<LocalDataBean> localDataList = new ArrayList<LocalDataBean>();
    /**
     * Tag labels for the integrity-record layout; the last entry equals the default of
     * credit_record, so a fresh form starts with that value shown.
     */
    String[] str_credit_record = {"中国人民银行征信中心", "最高人民法院失信被执行人名单", "工商行政管理机构、税务管理机构",
            "监管机构、自律组织", "投资者在期货经营机构从事投资活动时产生的违约失信行为记录", "过度维权等不当行为信息", "无不良诚信记录"};
    private List<String> mCreditRecordList = new ArrayList<String>();

    /**
     * Document-type labels; onClick, the number watcher and upLoadData compare tv_document_type
     * against these exact strings, so changing an entry here without changing those literals turns
     * off the matching birthday and format checks.
     */
    String[] abs = {"身份证", "护照", "港澳通行证", "军人证"};
    /**
     * Futures-company and department options, filled in onCreate and shown by getSectleCompany and
     * getSectleDepartment; a list click indexes the same list the adapter was built from.
     */
    List<String> mCompany = new ArrayList<String>();
    List<String> mDepartment = new ArrayList<String>();
    /**
     * sex, relationship, beneficiary and transaction_type start with a value, so they are sent
     * even if untouched. The three empty ones make upLoadData refuse to submit until a radio
     * button is chosen or a saved value is restored.
     */
    String sex = "男", relationship = "是", beneficiary = "本人", transaction_type = "投机", investment_horizon = "",
            investment_varieties = "", expected_return = "";
    private TagAdapter<String> mProfessionalTagAdapter;
    private TagAdapter<String> mCreditRecordTagAdapter;

    /**
     * Today's date, captured once when the activity object is built. One is added to
     * Calendar.MONTH because it counts from zero, so March gives 2 + 1 = 3. The result is the
     * birthday picker's upper bound and the default selection of both pickers.
     */
    Calendar now = Calendar.getInstance();
    int years = now.get(Calendar.YEAR);
    int months = now.get(Calendar.MONTH) + 1;
    int days = now.get(Calendar.DAY_OF_MONTH);
    /**
     * professional and credit_record seed the tag adapters and receive restored values in
     * initView; sign holds the signature file path and stays null until a saved path or a
     * HandWriteActivity result provides one.
     */
    String professional = "", credit_record = "无不良诚信记录", sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // initView must run before initProfessional and initCreditRecord, because those hand the
        // restored professional and credit_record fields to the TagAdapter constructors. It also
        // runs before initClick, so its setChecked calls fire no group listeners, which is why
        // initView assigns the String fields itself. initTag must come after both init calls
        // because it calls onlyAddAll on the adapters they create.
        initView();
        initClick();
        initProfessional();
        initCreditRecord();
        initTag();
        // The chosen document type decides whether the birthday comes from the number or from the
        // picker, and which format check upLoadData applies.
        popupMenu = new PopupMenu(this, abs);
        popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
            @Override
            public void onClick(PopupMenu.MENUITEM item, String str) {
                tv_document_type.setText(str);
                popupMenu.dismiss();
            }
        });
        //期货公司
        mCompany.add("中财期货");

        //部门
        mDepartment.add("总部");
        mDepartment.add("浙江分公司");
        mDepartment.add("江苏分公司");
        mDepartment.add("中原分公司");
        mDepartment.add("济南营业部");
        mDepartment.add("天津营业部");
        mDepartment.add("襄阳南路营业部");
        mDepartment.add("日照营业部");
        mDepartment.add("合肥营业部");
        mDepartment.add("唐山营业部");
        mDepartment.add("无锡营业部");
        mDepartment.add("杭州营业部");
        mDepartment.add("赤峰营业部");
        mDepartment.add("重庆营业部");
        mDepartment.add("北京营业部");
        mDepartment.add("厦门营业部");
        mDepartment.add("深圳营业部");
        mDepartment.add("沈阳营业部");
        mDepartment.add("武汉营业部");
        mDepartment.add("长沙营业部");
        mDepartment.add("南昌营业部");
        mDepartment.add("郑州营业部");
        mDepartment.add("西安营业部");
        mDepartment.add("太原营业部");
        mDepartment.add("常州营业部");
        // Set before the watcher is attached, because the watcher passes it to PrefUtils on every
        // change.
        mContext = this;

        // Attached after initView has already filled et_document_number, so restoring saved data
        // does not trigger this watcher.
        et_document_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke writes the whole current text under its own
                // "open_document_number" key, separate from the per-account JSON that getSaveData
                // writes.
                PrefUtils.putString("open_document_number", charSequence.toString(), mContext);
                // substring(6, 14) needs at least 14 characters, and the check of more than 14
                // also requires a 15th. For example, an 18-character number whose characters at
                // index 6 through 13 are "19900315" sets et_birthday to "19900315", the yyyyMMdd
                // form that onYearMonthDayPicker parses back.
                if (tv_document_type.getText().toString().equals("身份证") && charSequence.toString().length() > 14)//只有证件为身份证时生效，生日根据身份证自动生成
                {
                    sBirthday = charSequence.toString().substring(6, 14);//获取身份证的年月日
                    Log.e("sBirthday", sBirthday);
                    et_birthday.setText(sBirthday);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Reads the account name, then the JSON saved under it by getSaveData. JSONObject.getString
     * throws JSONException for a missing key, so the first absent key ends the restore, and every
     * field after it keeps its layout text or field default. With no saved data the stored string
     * is empty, the constructor throws, and nothing is restored.
     */
    private void initView() {
        String useAccount = PrefUtils.getString("USER_NAME", "", OPenAccountActivity.this);
        String json = PrefUtils.getString(useAccount, "", OPenAccountActivity.this);
        Log.e("json", json);
        Log.e("useAccount", useAccount);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String open_company = jsonObject.getString("open_company");
            tv_company.setText(open_company);
            String open_department = jsonObject.getString("open_department");
            tv_department.setText(open_department);
            String open_name = jsonObject.getString("open_name");
            et_name.setText(open_name);
            // When the stored sex is neither label, no button is checked and the field keeps the
            // stored string; the same applies to the other radio-backed fields below.
            sex = jsonObject.getString("open_sex");
            if (sex.equals("男")) {
                rb_man.setChecked(true);
                sex = "男";
            } else if (sex.equals("女")) {
                rb_women.setChecked(true);
                sex = "女";
            }
            String open_country = jsonObject.getString("open_country");
            et_country.setText(open_country);
            String open_document_type = jsonObject.getString("open_document_type");
            tv_document_type.setText(open_document_type);
            String open_document_number = jsonObject.getString("open_document_number");
            et_document_number.setText(open_document_number);
            String open_birthday = jsonObject.getString("open_birthday");
            et_birthday.setText(open_birthday);
            String open_valid_term = jsonObject.getString("open_valid_term");
            et_valid_term.setText(open_valid_term);
            String open_telphone = jsonObject.getString("open_telphone");
            et_telphone.setText(open_telphone);
            String open_fax_number = jsonObject.getString("open_fax_number");
            et_fax_number.setText(open_fax_number);
            String open_zip_code = jsonObject.getString("open_zip_code");
            et_zip_code.setText(open_zip_code);
            String open_eMail = jsonObject.getString("open_eMail");
            et_email.setText(open_eMail);
            String open_address = jsonObject.getString("open_address");
            et_address.setText(open_address);
            // These two are assigned here so that initProfessional and initCreditRecord, which run
            // afterwards, build their tag adapters with the restored values.
            professional = jsonObject.getString("open_professional");
            tv_professional.setText(professional);
            credit_record = jsonObject.getString("open_credit_record");
            et_credit_record.setText(credit_record);
            relationship = jsonObject.getString("open_relationship");
            if (relationship.equals("是")) {
                rb_yes.setChecked(true);
                relationship = "是";
            } else if (relationship.equals("否")) {
                rb_no.setChecked(true);
                relationship = "否";
            }
            beneficiary = jsonObject.getString("open_beneficiary");
            if (beneficiary.equals("本人")) {
                rb_am.setChecked(true);
                beneficiary = "本人";
            } else if (beneficiary.equals("其他")) {
                rb_other.setChecked(true);
                beneficiary = "其他";
            }
            transaction_type = jsonObject.getString("open_transaction_type");
            if (transaction_type.equals("投机")) {
                rb_touji.setChecked(true);
                transaction_type = "投机";
            } else if (transaction_type.equals("套利")) {
                rb_taoli.setChecked(true);
                transaction_type = "套利";
            } else if (transaction_type.equals("套保")) {
                rb_taobao.setChecked(true);
                transaction_type = "套保";
            }
            investment_horizon = jsonObject.getString("open_investment_horizon");
            if (investment_horizon.equals("0-1年")) {
                rb_one.setChecked(true);
                investment_horizon = "0-1年";
            } else if (investment_horizon.equals("1-5年")) {
                rb_five.setChecked(true);
                investment_horizon = "1-5年";
            } else if (investment_horizon.equals("5年以上")) {
                rb_five_up.setChecked(true);
                investment_horizon = "5年以上";
            }
            investment_varieties = jsonObject.getString("open_investment_varieties");
            // The first variety option is one combined label, so the saved value must match this
            // whole string for its button to be checked again.
            if (investment_varieties.equals("期货 期权 金融 原油")) {
                rb_qihuo.setChecked(true);
                investment_varieties = "期货 期权 金融 原油";
            } else if (investment_varieties.equals("期权")) {
                rb_qiquan.setChecked(true);
                investment_varieties = "期权";
            } else if (investment_varieties.equals("资管")) {
                rb_ziguan.setChecked(true);
                investment_varieties = "资管";
            } else if (investment_varieties.equals("其他")) {
                rb_qita.setChecked(true);
                investment_varieties = "其他";
            }
            expected_return = jsonObject.getString("open_expected_return");
            if (expected_return.equals("稳健")) {
                rb_wenjian.setChecked(true);
                expected_return = "稳健";
            } else if (expected_return.equals("成长")) {
                rb_chengzhang.setChecked(true);
                expected_return = "成长";
            } else if (expected_return.equals("激进")) {
                rb_jijin.setChecked(true);
                expected_return = "激进";
            }
            String open_sign_url = jsonObject.getString("open_sign_url");
            // A saved path is only used if the file still exists, so a deleted signature leaves
            // sign null and the prompt visible, as if never signed.
            if (!TextUtils.isEmpty(open_sign_url) && new File(open_sign_url).exists()) {
                sign = open_sign_url;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and half height; for example, an 800 by
                // 400 file becomes a 400 by 200 bitmap, which is enough for the preview.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(open_sign_url, options);
                if (bitmap != null) {
                    tv_sign.setVisibility(View.GONE);
                }
                iv_sign.setImageBitmap(bitmap);
                // upLoadData treats tv_num reading "1" as no signature, so setting it to "2" here
                // marks the form as signed.
                tv_num.setText("2");
            }
        } catch (JSONException e) {
            // Reached on empty or partial data; the screen stays usable with whatever was restored
            // before the failing key.
            e.printStackTrace();
        }
    }

    /**
     * Builds the single-select integrity-record tag layout; a selection copies the tag text into
     * et_credit_record, which getSaveData and upLoadData read instead of the credit_record field.
     */
    private void initCreditRecord() {
        mCreditRecordTagAdapter = new TagAdapter<>(this, credit_record);
        // 单选模式
        tfl_credit_record.setTagCheckedMode(1);
        tfl_credit_record.setAdapter(mCreditRecordTagAdapter);
        mCreditRecordTagAdapter.notifyDataSetChanged();
        tfl_credit_record.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    // The loop writes each selected label in turn, so if several indices arrive,
                    // the last one is the label left in the view.
                    for (int index : selectedList) {
                        int check = index;
                        et_credit_record.setText(parent.getAdapter().getItem(check).toString());
                        Log.e("strCreditRecord", parent.getAdapter().getItem(check) + "");
                    }
                }
            }
        });
    }

    /**
     * Same arrangement as initCreditRecord, but the chosen occupation label goes into
     * tv_professional.
     */
    private void initProfessional() {
        mProfessionalTagAdapter = new TagAdapter<>(this, professional);
        tfl_professional.setAdapter(mProfessionalTagAdapter);
        mProfessionalTagAdapter.notifyDataSetChanged();

        // 单选模式
        tfl_professional.setTagCheckedMode(1);
        tfl_professional.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    for (int index : selectedList) {
                        int check = index;
                        tv_professional.setText(parent.getAdapter().getItem(check).toString());
                        Log.e("strProfessional", parent.getAdapter().getItem(check) + "");
                    }
                }
            }
        });
    }

    /**
     * Copies both label arrays into lists and appends them to the adapters; it relies on the
     * adapters already existing, or onlyAddAll would be called on null.
     */
    private void initTag() {
        for (int i = 0; i < str_professional.length; i++) {
            mProfessionalList.add(str_professional[i]);
        }
        for (int i = 0; i < str_credit_record.length; i++) {
            mCreditRecordList.add(str_credit_record[i]);
        }
        mProfessionalTagAdapter.onlyAddAll(mProfessionalList);
        mCreditRecordTagAdapter.onlyAddAll(mCreditRecordList);
    }

    /**
     * 监听
     */
    private void initClick() {
        // Tapping either the prompt text or the preview image opens the handwriting screen, so a
        // signature can be redone after one is shown.
        tv_sign.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        iv_open_select.setOnClickListener(this);
        bt_next_one.setOnClickListener(this);
        iv_open_company.setOnClickListener(this);
        iv_open_department.setOnClickListener(this);
        et_birthday.setOnClickListener(this);
        et_valid_term.setOnClickListener(this);
        // Each group listener maps the checked button id to its Chinese label; an id matching no
        // branch, such as the -1 a RadioGroup reports after clearCheck, leaves the field
        // unchanged.
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == rb_man.getId()) {
                    sex = "男";
                } else if (index == rb_women.getId()) {
                    sex = "女";
                }
            }
        });
        rg_relationship.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == rb_yes.getId()) {
                    relationship = "是";
                } else if (index == rb_no.getId()) {
                    relationship = "否";
                }
            }
        });
        rg_beneficiary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == rb_am.getId()) {
                    beneficiary = "本人";
                } else if (index == rb_other.getId()) {
                    beneficiary = "其他";
                }
            }
        });
        rg_transaction_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == rb_touji.getId()) {
                    transaction_type = "投机";
                } else if (index == rb_taoli.getId()) {
                    transaction_type = "套利";
                } else if (index == rb_taobao.getId()) {
                    transaction_type = "套保";
                }
            }
        });
        rg_investment_horizon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == rb_one.getId()) {
                    investment_horizon = "0-1年";
                } else if (index == rb_five.getId()) {
                    investment_horizon = "1-5年";
                } else if (index == rb_five_up.getId()) {
                    investment_horizon = "5年以上";
                }
            }
        });
        rg_investment_varieties.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                // This option sends the four-part combined label, the same string initView and
                // getSaveData compare against.
                if (index == rb_qihuo.getId()) {
                    investment_varieties = "期货 期权 金融 原油";
                } else if (index == rb_qiquan.getId()) {
                    investment_varieties = "期权";
                } else if (index == rb_ziguan.getId()) {
                    investment_varieties = "资管";
                } else if (index == rb_qita.getId()) {
                    investment_varieties = "其他";
                }
            }
        });
        rg_expected_return.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {
                if (index == rb_wenjian.getId()) {
                    expected_return = "稳健";
                } else if (index == rb_chengzhang.getId()) {
                    expected_return = "成长";
                } else if (index == rb_jijin.getId()) {
                    expected_return = "激进";
                }
            }
        });
    }

    /**
     * 标题栏
     */
    private void initToolbar() {

        // The shared toolbar's text view is reused as the save action; its click reaches onClick
        // under R.id.tv_register.
        TextView tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setVisibility(View.VISIBLE);
        tv_register.setText("保存");
        tv_register.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // The back arrow closes the screen without calling getSaveData, so unsaved edits are lost.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sign:
                intent = new Intent(OPenAccountActivity.this, HandWriteActivity.class);
                // The "requestCode" extra and request code 1122 must match what onActivityResult
                // checks, together with the result code HandWriteActivity returns, or the
                // signature is ignored.
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.tv_sign:
                intent = new Intent(OPenAccountActivity.this, HandWriteActivity.class);
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.iv_open_select:
                popupMenu.showLocation(R.id.iv_open_select);
                break;
            case R.id.bt_next_one:
                // The current sign path is what upLoadData attaches as the signature file, after
                // its tv_num check has passed.
                upLoadData(sign);
                break;
            case R.id.iv_open_company://期货公司
                getSectleCompany(view);
                break;
            case R.id.iv_open_department://营业部
                getSectleDepartment(view);
                break;
            case R.id.et_birthday:
                // For an ID card the birthday is filled from the number by the watcher, so the
                // picker only opens for the other document types.
                if (!tv_document_type.getText().toString().equals("身份证")) {
                    onYearMonthDayPicker(view);//选择出生年月
                }
                break;
            case R.id.et_valid_term:
                onYearMonthDayPickerValid(view);//选择证件有效期
                break;
            case R.id.tv_register:
                // Saves to preferences and closes; no validation runs on this path.
                getSaveData(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request or result codes are ignored, so cancelling the handwriting screen leaves
        // the previous signature in place. The returned "file" extra becomes the path that
        // upLoadData sends and getSaveData stores.
        if (requestCode == 1122 && resultCode == 121212) {
            sign = data.getStringExtra("file");
            Log.e("sign", sign);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(sign, options);
            if (bitmap != null) {
                tv_sign.setVisibility(View.GONE);
            }
            iv_sign.setImageBitmap(bitmap);
            tv_num.setText("2");
        }
    }

    /**
     * Birthday picker limited to dates from 1900-01-01 through today. It starts on the current
     * birthday text when there is one, and on today otherwise.
     */
    public void onYearMonthDayPicker(View view) {

        String birthday_text = et_birthday.getText().toString();
        birthday_text = birthday_text.trim();

        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(years, months, days);
        if (birthday_text.isEmpty()) {
            picker.setSelectedItem(years, months, days);
        } else {
            // Expects the 8-digit yyyyMMdd text that this picker or the ID-card watcher writes;
            // for example, "19900315" selects year 1990, month 3, day 15.
            picker.setSelectedItem(Integer.parseInt(birthday_text.substring(0, 4)), Integer.parseInt(birthday_text.substring(4, 6)), Integer.parseInt(birthday_text.substring(6, 8)));
        }
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The three strings are joined with no separator, the same form the substring
                // parsing above reads back.
                et_birthday.setText(year + month + day);
            }
        });
        // The title shows the date the wheels currently point at. Each callback takes the moved
        // wheel's value from its argument and reads the other two from the picker.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Document-validity picker; unlike the birthday picker, it always starts on today whatever the
     * field holds, and it allows dates up to 2150-12-31.
     */
    public void onYearMonthDayPickerValid(View view) {

        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2150, 12, 31);
        picker.setSelectedItem(years, months, days);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                et_valid_term.setText(year + month + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * 期货公司
     *
     * @param view
     */
    private void getSectleCompany(View view) {
        View menuView = null;
        menuView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        pCompany = new PopupWindow(menuView);
        //设置宽度
        pCompany.setWidth(tv_company.getWidth());
        //设置高度
        pCompany.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Returning false leaves every touch to the popup's normal handling; nothing is
        // intercepted.
        pCompany.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Focusable and outside-touchable together with a background drawable let a tap outside
        // the list or the back key dismiss the popup.
        pCompany.setFocusable(true);
        pCompany.setOutsideTouchable(true);
        pCompany.setBackgroundDrawable(getResources().getDrawable(
                R.color.gainsboro));

        // The window is shown before the list gets its adapter; the list fills in while already on
        // screen.
        pCompany.showAsDropDown(view);
        ListView listView = (ListView) menuView.findViewById(R.id.lv_qihuo);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mCompany));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mCompany directly because the adapter was built over that same
                // list.
                tv_company.setText(mCompany.get(position));
                pCompany.dismiss();
            }
        });
    }

    /**
     * Same drop-down as getSectleCompany for the department list, but with a fixed height of 650
     * pixels instead of wrap-content, so the longer list scrolls inside the popup.
     */
    private void getSectleDepartment(View view) {
        View menuView = null;
        menuView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        pDepartment = new PopupWindow(menuView);
        //设置宽度
        pDepartment.setWidth(tv_department.getWidth());
        //设置高度
        pDepartment.setHeight(650);

        pDepartment.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        pDepartment.setFocusable(true);
        pDepartment.setOutsideTouchable(true);
        pDepartment.setBackgroundDrawable(getResources().getDrawable(
                R.color.gainsboro));
        pDepartment.showAsDropDown(view);
        ListView listView = (ListView) menuView.findViewById(R.id.lv_qihuo);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mDepartment));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_department.setText(mDepartment.get(position));
                pDepartment.dismiss();
            }
        });
    }

    /**
     * Builds one LocalDataBean from the form and stores it as JSON under the current account name,
     * replacing what was there. The apply_* values are first copied from the old JSON so that this
     * save keeps them. isFinish decides whether the screen closes afterwards.
     */
    private void getSaveData(boolean isFinish) {
        String open_company = tv_company.getText().toString().trim();
        String open_department = tv_department.getText().toString().trim();
        String open_name = et_name.getText().toString().trim();
        String birthday = et_birthday.getText().toString().trim();
        String open_country = et_country.getText().toString().trim();
        String open_document_type = tv_document_type.getText().toString().trim();
        String open_document_number = et_document_number.getText().toString().trim();
        String valid_term = et_valid_term.getText().toString().trim();
        String open_tel = et_telphone.getText().toString().trim();
        String open_fax = et_fax_number.getText().toString().trim();
        String open_zip_code = et_zip_code.getText().toString().trim();
        String open_email = et_email.getText().toString().trim();
        String open_address = et_address.getText().toString().trim();
        String open_professional = tv_professional.getText().toString().trim();
        String open_credit_record = et_credit_record.getText().toString().trim();

        //当前账号，作为存储的键
        String useAccount = PrefUtils.getString("USER_NAME", "", OPenAccountActivity.this);
        //查找密钥中相应的值
        String json = PrefUtils.getString(useAccount, "", OPenAccountActivity.this);
        LocalDataBean localDataBean = new LocalDataBean();
        try {
            // With no saved data, or at the first missing apply_* key, JSONException jumps to the
            // catch and the remaining apply_* values stay unset in the bean. The open_* values
            // below are still written.
            JSONObject jsonObject = new JSONObject(json);
            String apply_nick = jsonObject.getString("apply_nick");
            localDataBean.setApply_nick(apply_nick);
            String apply_introduction = jsonObject.getString("apply_introduction");
            localDataBean.setApply_introduction(apply_introduction);
            String apply_name = jsonObject.getString("apply_name");
            localDataBean.setApply_name(apply_name);
            String apply_identity_card = jsonObject.getString("apply_identity_card");
            localDataBean.setApply_identity_card(apply_identity_card);
            String apply_fax = jsonObject.getString("apply_fax");
            localDataBean.setApply_fax(apply_fax);
            String apply_email = jsonObject.getString("apply_email");
            localDataBean.setApply_email(apply_email);
            String apply_contact_phone = jsonObject.getString("apply_contact_phone");
            localDataBean.setApply_contact_phone(apply_contact_phone);
            String apply_contact_name = jsonObject.getString("apply_contact_name");
            localDataBean.setApply_contact_name(apply_contact_name);
            String apply_address = jsonObject.getString("apply_address");
            localDataBean.setApply_address(apply_address);
            String apply_bank_name = jsonObject.getString("apply_bank_name");
            localDataBean.setApply_bank_name(apply_bank_name);
            String apply_bank_account = jsonObject.getString("apply_bank_account");
            localDataBean.setApply_bank_account(apply_bank_account);
            String apply_branch_name = jsonObject.getString("apply_branch_name");
            localDataBean.setApply_branch_name(apply_branch_name);
            String apply_cardholder_name = jsonObject.getString("apply_cardholder_name");
            localDataBean.setApply_cardholder_name(apply_cardholder_name);
            String apply_mobile_phone = jsonObject.getString("apply_mobile_phone");
            localDataBean.setApply_mobile_phone(apply_mobile_phone);
            String apply_account = jsonObject.getString("apply_account");
            localDataBean.setApply_account(apply_account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localDataBean.setOpen_company(open_company);
        localDataBean.setOpen_department(open_department);
        localDataBean.setOpen_name(open_name);
        // If neither button is checked, no sex value is set on the bean.
        if (rb_women.isChecked()) {
            localDataBean.setOpen_sex("女");
        } else if (rb_man.isChecked()) {
            localDataBean.setOpen_sex("男");
        }
        localDataBean.setOpen_country(open_country);
        localDataBean.setOpen_document_type(open_document_type);
        localDataBean.setOpen_document_number(open_document_number);
        localDataBean.setOpen_birthday(birthday);
        localDataBean.setOpen_valid_term(valid_term);
        localDataBean.setOpen_telphone(open_tel);
        localDataBean.setOpen_fax_number(open_fax);
        localDataBean.setOpen_zip_code(open_zip_code);
        localDataBean.setOpen_eMail(open_email);
        localDataBean.setOpen_address(open_address);
        localDataBean.setOpen_professional(open_professional);
        localDataBean.setOpen_credit_record(open_credit_record);
        localDataBean.setOpen_sign_url(sign);

        // relationship and beneficiary are left unset when neither button is checked, while the
        // groups below store an empty string in that case.
        if (rb_yes.isChecked()) {
            localDataBean.setOpen_relationship("是");
        } else if (rb_no.isChecked()) {
            localDataBean.setOpen_relationship("否");
        }
        if (rb_am.isChecked()) {
            localDataBean.setOpen_beneficiary("本人");
        } else if (rb_other.isChecked()) {
            localDataBean.setOpen_beneficiary("其他");
        }
        if (rb_touji.isChecked()) {
            localDataBean.setOpen_transaction_type("投机");
        } else if (rb_taoli.isChecked()) {
            localDataBean.setOpen_transaction_type("套利");
        } else if (rb_taobao.isChecked()) {
            localDataBean.setOpen_transaction_type("套保");
        } else {
            localDataBean.setOpen_transaction_type("");
        }
        if (rb_one.isChecked()) {
            localDataBean.setOpen_investment_horizon("0-1年");
        } else if (rb_five.isChecked()) {
            localDataBean.setOpen_investment_horizon("1-5年");
        } else if (rb_five_up.isChecked()) {
            localDataBean.setOpen_investment_horizon("5年以上");
        } else {
            localDataBean.setOpen_investment_horizon("");
        }
        if (rb_qihuo.isChecked()) {
            localDataBean.setOpen_investment_varieties("期货 期权 金融 原油");
        } else if (rb_qiquan.isChecked()) {
            localDataBean.setOpen_investment_varieties("期权");
        } else if (rb_ziguan.isChecked()) {
            localDataBean.setOpen_investment_varieties("资管");
        } else if (rb_qita.isChecked()) {
            localDataBean.setOpen_investment_varieties("其他");
        } else {
            localDataBean.setOpen_investment_varieties("");
        }
        if (rb_wenjian.isChecked()) {
            localDataBean.setOpen_expected_return("稳健");
        } else if (rb_chengzhang.isChecked()) {
            localDataBean.setOpen_expected_return("成长");
        } else if (rb_jijin.isChecked()) {
            localDataBean.setOpen_expected_return("激进");
        } else {
            localDataBean.setOpen_expected_return("");
        }
        // localDataList is a field, so it is cleared first and holds only the bean from this
        // call.
        localDataList.clear();
        localDataList.add(localDataBean);
        // The one-element list is serialized as a JSON array holding a single object.
        String strLocalDataBean = GsonUtil.convertObject2Json(localDataList);
        Log.e("jsonResult", strLocalDataBean);
        // 再把json转为string->保存到密钥
        PrefUtils.putString(useAccount, strLocalDataBean.replace("[", "").replace("]", ""), OPenAccountActivity.this);
        // upLoadData passes false so the screen stays open while the request is in flight; the
        // toolbar save passes true.
        if (isFinish) {
            finish();
        }
    }

    /**
     * 上传
     */
    private void upLoadData(String path) {
        // Read fresh on each submission and appended to the request URL below.
        String Token = PrefUtils.getString("Token", "", OPenAccountActivity.this);

        String open_company = tv_company.getText().toString().trim();
        String open_department = tv_department.getText().toString().trim();
        String open_name = et_name.getText().toString().trim();
        String birthday = et_birthday.getText().toString().trim();
        String open_country = et_country.getText().toString().trim();
        String open_document_type = tv_document_type.getText().toString().trim();
        String open_document_number = et_document_number.getText().toString().trim();
        String valid_term = et_valid_term.getText().toString().trim();
        String open_tel = et_telphone.getText().toString().trim();
        String open_fax = et_fax_number.getText().toString().trim();
        String open_zip_code = et_zip_code.getText().toString().trim();
        String open_email = et_email.getText().toString().trim();
        String open_address = et_address.getText().toString().trim();
        String open_professional = tv_professional.getText().toString().trim();
        String open_credit_record = et_credit_record.getText().toString().trim();

        // Checks run in this order, and the first failing one prompts and returns, so nothing is
        // saved or sent until every check passes.
        if (CommonTools.isNull(open_name)) {
            PromptUtlis.Prompt(this, "姓名不能为空", et_name);
            return;
        }
        if (CommonTools.isNull(open_country)) {
            PromptUtlis.Prompt(this, "国家/地区不能为空", et_country);
            return;
        }
        if (CommonTools.isNull(open_document_number)) {
            PromptUtlis.Prompt(this, "证件号码不能为空", et_document_number);
            return;
        } else if (open_document_type.equals("身份证")) {
            // An empty result means the number passed; any other text is shown to the user as the
            // reason.
            String error_info = EditCheckUtil.IDCardValidate(open_document_number);
            Log.e("errorInfo", error_info);
            if (!error_info.isEmpty()) {
                PromptUtlis.Prompt(this, error_info, et_document_number);
                return;
            }
        } else if (open_document_type.equals("护照")) {
            if (!CommonTools.isPassPort(open_document_number)) {
                PromptUtlis.Prompt(this, "护照格式不正确", et_document_number);
                return;
            }
        } else if (open_document_type.equals("港澳通行证")) {
            if (!CommonTools.isHKMAKAO(open_document_number)) {
                PromptUtlis.Prompt(this, "港澳通行证格式不正确", et_document_number);
                return;
            }
        } else if (open_document_type.equals("军人证")) {
            if (!CommonTools.isJunRen(open_document_number)) {
                PromptUtlis.Prompt(this, "军人证格式不正确", et_document_number);
                return;
            }
        }
        // The validity date is set only through the picker, so a toast is shown instead of a
        // prompt anchored on an editable field.
        if (CommonTools.isNull(valid_term)) {
            Toasty.info(this, "证件有效期不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonTools.isNull(open_tel)) {
            PromptUtlis.Prompt(this, "联系电话不能为空", et_telphone);
            return;
        }
        if (!CommonTools.isPhoneNum(open_tel)) {
            PromptUtlis.Prompt(this, "您输入的格式错误", et_telphone);
            return;
        }
        if (CommonTools.isNull(open_zip_code)) {
            PromptUtlis.Prompt(this, "邮政编码不能为空", et_zip_code);
            return;
        }
        // Email is optional; it is checked only when something was entered.
        if (!open_email.isEmpty()) {
            if (!EditCheckUtil.checkEmail(open_email)) {
                PromptUtlis.Prompt(this, "邮箱有误", et_email);
                return;
            }
        }
        if (CommonTools.isNull(open_address)) {
            PromptUtlis.Prompt(this, "地址不能为空", et_address);
            return;
        }
        if (CommonTools.isNull(open_professional)) {
            Toasty.info(this, "请选择职业", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonTools.isNull(open_credit_record)) {
            Toasty.info(this, "请选择诚信记录", Toast.LENGTH_SHORT).show();
            return;
        }
        // These three fields start empty and are only set by a radio choice or a restored value,
        // so a new form stops here until each group is answered.
        if (CommonTools.isNull(investment_horizon)) {
            Toasty.info(this, "请选择投资期限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonTools.isNull(investment_varieties)) {
            Toasty.info(this, "请选择投资品种", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonTools.isNull(expected_return)) {
            Toasty.info(this, "请选择期望收益", Toast.LENGTH_SHORT).show();
            return;
        }
        // "1" means no signature has been loaded; initView and onActivityResult change the text to
        // "2" once a signature image is shown.
        if (tv_num.getText().toString().equals("1")) {
            Toasty.info(this, "请上传签名", Toast.LENGTH_SHORT).show();
            return;
        }
        // The snackbar is anchored on lin_open_date; the submission stops with nothing saved.
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_open_date, "网络错误,请检查网络", "设置");
            return;
        }
        // Saving before the request, without closing the screen, keeps the entered data in
        // preferences even if the upload later fails.
        getSaveData(false);
        mProgressDialog.setMessage("正在提交数据……");
        mProgressDialog.show();
        // The token travels in the query string; the logged URL leaves it out.
        String Url = Constant.SERVER_URL + "/v1/open/profile?access-token=" + Token;
        Log.e("url", Constant.SERVER_URL + "/v1/open/profile");
        RequestParams params = new RequestParams(Url);

        // The server field names differ from the local keys; text values come from the views,
        // while the radio-backed values come from the String fields kept by the group listeners.
        params.addBodyParameter("futures_company", open_company);
        params.addBodyParameter("Department", open_department);
        params.addBodyParameter("name", open_name);
        params.addBodyParameter("sex", sex);
        Log.e("sex", sex);
        params.addBodyParameter("Birthday", birthday);

        params.addBodyParameter("Country", open_country);
        params.addBodyParameter("card_type", open_document_type);
        params.addBodyParameter("card_id", open_document_number);
        params.addBodyParameter("card_expired_date", valid_term);
        params.addBodyParameter("tel", open_tel);
        params.addBodyParameter("fax", open_fax);
        params.addBodyParameter("zip", open_zip_code);
        params.addBodyParameter("mail", open_email);
        params.addBodyParameter("address", open_address);
        params.addBodyParameter("Occupation", open_professional);
        params.addBodyParameter("Sincerity", open_credit_record);

        params.addBodyParameter("control", relationship);
        Log.e("relationship", relationship);
        params.addBodyParameter("Beneficiary", beneficiary);
        Log.e("beneficiary", beneficiary);
        params.addBodyParameter("trade_type", transaction_type);
        Log.e("transaction_type", transaction_type);
        params.addBodyParameter("trade_term", investment_horizon);
        Log.e("investment_horizon", investment_horizon);
        params.addBodyParameter("Investment", investment_varieties);
        Log.e("investment_varieties", investment_varieties);
        params.addBodyParameter("expected_return", expected_return);
        Log.e("expected_return", expected_return);
        // The file at path is attached as the "sign" part with content type "image", which is why
        // the request is switched to multipart.
        params.addBodyParameter("sign", new File(path), "image");
        params.setMultipart(true);
        NewXutils mNewXutils = new NewXutils();
        // The API name passed here must equal the string onCompleted compares against, or the
        // reply is ignored.
        mNewXutils.sendPostToServer(params, OPenAccountActivity.this, "开户基本资料接口");
    }

    private void getViewGroupBitmap(ViewGroup v) {
        // 计算子视图总高度
        int h = 0;
        for (int i = 0; i < v.getChildCount(); i++) {
            h += v.getChildAt(i).getHeight();
        }
        // 创建总的画板
        bitmap = Bitmap.createBitmap(nestedScrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 把滚动视图画到这个画板上
        nestedScrollView.draw(canvas);
        savePicture(bitmap, "open1.jpg");
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to the given file name in a folder under external
     * storage, creating the folder and file when missing. A null bitmap is logged and nothing is
     * written; an IOException is printed and the method returns normally.
     */
    public void savePicture(Bitmap bitmap, String strFileName) {
        if (bitmap == null) {
            Log.e("OPenAccount", "savePicture: ------------------图片为空------");
            return;
        }
        String dir = Environment.getExternalStorageDirectory().getPath() + "/zhongcai/image";
        File fileFolder = new File(dir);
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdirs();
        }

        File file = new File(fileFolder, strFileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates an existing file, so a second save under the same name
            // replaces the earlier image.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                    file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the network layer's reply. The progress dialog is dismissed first, so it closes on
     * every outcome. A failed connection shows a toast; only the "开户基本资料接口" reply is handled
     * further.
     */
    public void onCompleted(String result, boolean success, String apiName) {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        if (!success) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            return;
        }
        if (apiName.equals("开户基本资料接口")) {
            Log.e("result", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean throws when "success" is missing or not a boolean; that case and a
                // false flag both leave the user on this screen with no message.
                boolean aBoolean = jsonObject.getBoolean("success");
                if (aBoolean) {
                    String strName = et_name.getText().toString().trim();
                    String strDocumentType = tv_document_type.getText().toString().trim();
                    String strDocumentNumber = et_document_number.getText().toString().trim();
                    // The values are read from the views when the reply arrives, so edits made
                    // while the request ran are the ones passed to the next screen, which this one
                    // replaces by finishing.
                    Intent intent = new Intent(OPenAccountActivity.this, OPenAccountTwoActivity.class);
                    intent.putExtra("name", strName);
                    intent.putExtra("document_type", strDocumentType);
                    intent.putExtra("document_number", strDocumentNumber);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
