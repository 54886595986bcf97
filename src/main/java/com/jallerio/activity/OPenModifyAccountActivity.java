/*
 * Lets a user correct an account-opening profile that was sent back, then resubmit it. onCreate
 * reads the saved server JSON under the preference key "json_result" into the form and shows the
 * return reason in a dialog that closes itself after six seconds. Radio-group listeners and the
 * two tag layouts keep the string fields and text views in step with the user's choices. The next
 * button runs upLoadData, which validates the form and posts it as multipart data. The post
 * carries either the stored signature location or a newly drawn signature file. onCompleted then
 * opens OPenModifyAccountTwoActivity on success.
 */
package com.jallerio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.adapter.TagAdapter;
import com.jallerio.bean.OpenMessageBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Every ViewInject field is used as soon as super.onCreate returns, so the layout and the injected
 * views must already be bound by then.
 */
@ContentView(R.layout.activity_open_account)
public class OPenModifyAccountActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_sign)
    ImageView iv_sign;
    @ViewInject(R.id.tv_sign)
    TextView tv_sign;
    @ViewInject(R.id.rb_am)
    RadioButton rb_am;
    @ViewInject(R.id.rb_other)
    RadioButton rb_other;
    @ViewInject(R.id.rb_qihuo)
    RadioButton rb_qihuo;
    @ViewInject(R.id.rb_qiquan)
    RadioButton rb_qiquan;
    @ViewInject(R.id.rb_ziguan)
    RadioButton rb_ziguan;
    @ViewInject(R.id.rb_qita)
    RadioButton rb_qita;
    @ViewInject(R.id.rb_one)
    RadioButton rb_one;
    @ViewInject(R.id.rb_five)
    RadioButton rb_five;
    @ViewInject(R.id.rb_five_up)
    RadioButton rb_five_up;
    @ViewInject(R.id.rb_wenjian)
    RadioButton rb_wenjian;
    @ViewInject(R.id.rb_chengzhang)
    RadioButton rb_chengzhang;
    @ViewInject(R.id.rb_jijin)
    RadioButton rb_jijin;
    @ViewInject(R.id.rg_beneficiary)
    RadioGroup rg_beneficiary;
    @ViewInject(R.id.rg_investment_horizon)
    RadioGroup rg_investment_horizon;
    @ViewInject(R.id.rg_investment_varieties)
    RadioGroup rg_investment_varieties;
    @ViewInject(R.id.rg_expected_return)
    RadioGroup rg_expected_return;
    @ViewInject(R.id.iv_open_company)
    ImageView iv_open_company;
    @ViewInject(R.id.iv_open_department)
    ImageView iv_open_department;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_country)
    EditText et_country;
    @ViewInject(R.id.et_document_number)
    EditText et_document_number;
    @ViewInject(R.id.et_birthday)
    TextView et_birthday;
    @ViewInject(R.id.et_valid_term)
    TextView et_valid_term;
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
    @ViewInject(R.id.bt_next_one)
    Button bt_next_one;
    @ViewInject(R.id.lin_open_date)
    LinearLayout lin_open_date;
    @ViewInject(R.id.tv_company)
    TextView tv_company;
    @ViewInject(R.id.tv_department)
    TextView tv_department;
    @ViewInject(R.id.iv_open_select)
    ImageView iv_open_select;
    @ViewInject(R.id.tv_document_type)
    TextView tv_document_type;
    @ViewInject(R.id.rb_man)
    RadioButton rb_man;
    @ViewInject(R.id.rb_women)
    RadioButton rb_women;
    @ViewInject(R.id.rb_yes)
    RadioButton rb_yes;
    @ViewInject(R.id.rb_no)
    RadioButton rb_no;
    @ViewInject(R.id.rb_touji)
    RadioButton rb_touji;
    @ViewInject(R.id.rb_taoli)
    RadioButton rb_taoli;
    @ViewInject(R.id.rb_taobao)
    RadioButton rb_taobao;
    @ViewInject(R.id.rg_relationship)
    RadioGroup rg_relationship;
    @ViewInject(R.id.rg_sex)
    RadioGroup rg_sex;
    @ViewInject(R.id.rg_transaction_type)
    RadioGroup rg_transaction_type;
    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @ViewInject(R.id.tfl_professional)
    FlowTagLayout tfl_professional;
    @ViewInject(R.id.tfl_credit_record)
    FlowTagLayout tfl_credit_record;
    /**
     * Both adapters are created in initProfessional and initCreditRecord. initTag then fills them,
     * so it must run after those two.
     */
    private TagAdapter<String> mCreditRecordTagAdapter;
    private TagAdapter<String> mProfessionalTagAdapter;

    /**
     * The 22 occupation labels shown as tags. A tag's position in this array is the index that the
     * select listener reads back through the adapter.
     */
    String[] str_professional={"政府机关","邮电通讯","计算机、网络","农林牧渔","商贸","金融","税务","咨询","社会服务","私营企业主","旅游","医疗","房地产","文体","交通运输","媒体、广告","法律、司法","科教","制造业","学生","待业","退休"};
    private List<String> mProfessionalList = new ArrayList<>();
    /**
     * A new bean is appended on each save and the list is never cleared here, so a second save
     * serialises two entries.
     */
    List<OpenMessageBean> messageBeanList = new ArrayList<>();
    /**
     * Both popups are rebuilt on each tap of their icon, and the fields keep only the latest one
     * so its list click can dismiss it.
     */
    PopupWindow pCompany, pDepartment;
    PopupMenu popupMenu;
    /**
     * The 7 credit-record labels shown as tags, read back by index in the same way as the
     * occupations.
     */
    String[] str_credit_record={"中国人民银行征信中心","最高人民法院失信被执行人名单","工商行政管理机构、税务管理机构",
            "监管机构、自律组织","投资者在期货经营机构从事投资活动时产生的违约失信行为记录","过度维权等不当行为信息","无不良诚信记录"};
    private List<String> mCreditRecordList = new ArrayList<>();
    /**
     * The four document types offered by popupMenu. The ID-number logic compares the displayed
     * type against the first entry.
     */
    String[] abs=new String[]{"身份证","护照","港澳通行证","军人证"};
    /**
     * Backing lists for the company and department drop-downs, filled in onCreate. A list click
     * copies the item at the clicked position into the matching text view.
     */
    List<String> mCompany=new ArrayList<>();
    List<String> mDepartment=new ArrayList<>();
    Intent intent;
    /**
     * These four start with a default that matches a radio button. initView and the group
     * listeners overwrite them, and upLoadData sends these fields rather than reading the buttons.
     */
    String sex="男";
    String relationship="是";
    String beneficiary = "本人";
    String transaction_type = "投机";
    /**
     * These three stay empty until a profile value or a radio click sets them, and upLoadData
     * refuses to submit while any is empty.
     */
    String investment_horizon = "";
    String investment_varieties = "";
    String expected_return = "";
    Bitmap bitmap;
    /**
     * The date is captured when the activity is built, with months made one-based. Both date
     * pickers start from these values and write their pick back into them.
     */
    Calendar now = Calendar.getInstance();
    int years=now.get(Calendar.YEAR);
    int months=now.get(Calendar.MONTH)+1;
    int days=now.get(Calendar.DATE);
    Context mContext;
    String sBirthday;
    /**
     * Path of the newly drawn signature file, set in onActivityResult and uploaded only when
     * isClick is true.
     */
    String sign;
    String reasons;
    Dialog dialog;
    TimeCount timeCount;
    TextView tv_time;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    /**
     * Chooses the upload type in onClick: 1 attaches the file at sign, 0 resends the stored
     * signature location.
     */
    boolean isClick=false;//判断是否重新签名
    /**
     * Taken from the launching intent. Here it is only logged and stored as the bean's signature
     * URL in getSaveData.
     */
    String image_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's reason is only a fallback: initView replaces it with the reason in the
        // saved JSON when that parses, and the dialog shows whichever value is left.
        reasons=getIntent().getStringExtra("backInfo");
        image_sign=getIntent().getStringExtra("image_sign");
        Log.e("image_sign",""+image_sign);
        // Order matters here. initView must run before initProfessional and initCreditRecord,
        // because their adapters are built from professional and credit_record, which initView
        // sets. initTag needs both adapters to exist.
        initToolbar();//初始化toolbar
        initView();//读取本地保存的开户基本资料
        initClick();//点击事件
        initProfessional();
        initCreditRecord();
        initTag();//初始化Tag
        // Picking a menu entry only changes the displayed type. That text later decides whether
        // the birthday is derived from the ID number and whether the number is checked as an ID
        // card.
        popupMenu=new PopupMenu(this,abs);
        popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
            @Override
            public void onClick(PopupMenu.MENUITEM menuItem, String labelName) {
                tv_document_type.setText(labelName);
                popupMenu.dismiss();
            }
        });
        // The company list has one entry and the department list 25. They are filled after
        // initView, so they only feed the drop-downs and play no part in restoring the saved form.
        mCompany.add("示例经纪公司");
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
        // mContext is set before the watcher is attached. The watcher is added after initView has
        // already set the document number, so the restored value is neither persisted nor parsed
        // until the user edits it.
        mContext=this;
        et_document_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //将edittext里的内容持久化
                PrefUtils.putString("open_document_number",s.toString(),mContext);
                //如果证件类型为身份证，将edittext里内容作为出生日期写入到出生日期栏
                String mType=tv_document_type.getText().toString();
                // The birthday is only derived while the shown type is the ID card. For other
                // types the field is set through the date picker instead.
                if(mType.equals("身份证")) {
                    // Requiring more than 14 characters keeps substring(6, 14) in range. For
                    // "aaaaaa19900307xxxx", characters 6 to 13 give "19900307", which is written
                    // to the birthday field on every keystroke past that length.
                    if (s.toString().length() > 14) {
                        sBirthday = s.toString().substring(6, 14);
                        Log.e("sBirthday",sBirthday);
                        et_birthday.setText(sBirthday);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //显示退回原因提示对话框
        getTiShiDialog();
    }

    /**
     * 退回原因提示
     */
    private void getTiShiDialog() {
        // Builds the return-reason dialog. The same dialog object is closed by the OK icon or by
        // the countdown's onFinish, whichever comes first.
        dialog = new Dialog(this, R.style.selectorDialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.tishi_dialog, null);
        // The content is full width and only as tall as it needs, centred by the window gravity
        // set below.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口的显示位置
        window.setGravity(Gravity.CENTER);
        //将属性设置给dialog与窗口
        dialog.onWindowAttributesChanged(lp);
        //点击屏幕外部不关闭Dialog
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its views are wired, so the countdown text and reason fill in
        // on an already visible dialog.
        dialog.show();
        ImageView iv_ok_apply = (ImageView) layout.findViewById(R.id.iv_ok_apply);
        //点击关闭对话框
        iv_ok_apply.setOnClickListener(this);
        //需要获取的控件
        tv_time = (TextView) layout.findViewById(R.id.tv_time);
        TextView tv_content=(TextView)layout.findViewById(R.id.tv_content);
        // Shows the reason left by onCreate and initView, which may be null if neither source
        // supplied one.
        tv_content.setText(reasons);
        //倒计时6秒，间隔1秒
        timeCount = new TimeCount(6000, 1000);
        // The timer runs six seconds with a tick each second. Closing the dialog early does not
        // stop it, so onFinish still runs later.
        timeCount.start();
    }

    /**
     * Drives the dialog's countdown label and closes the dialog when time runs out. It reads the
     * activity's tv_time and dialog fields, so getTiShiDialog must set both before start.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 4500 ms shows "4s".
            tv_time.setText((millisUntilFinished / 1000) + "s");// 设置倒计时时间

        }

        @Override
        public void onFinish() {
            // Runs after six seconds even if the OK icon already closed the dialog.
            dialog.dismiss();

        }
    }



    /**
     * 读取本地保存的开户基本资料并填充界面
     */
    private void initView() {
        //获取异常返回的json数据
        String result=PrefUtils.getString("json_result","",this);
        // Any JSONException, including an empty stored string or a missing key, lands in the catch
        // below. Fields handled before the failing key stay filled and the rest keep their
        // defaults.
        try {

                // "data", "profile" and "info" are each read with getString and parsed again. This
                // works whether the server sent them as nested objects or as JSON text, because
                // getString turns a nested object into its text form.
                JSONObject object = new JSONObject(result);
                String data = object.getString("data");
                JSONObject dataObject = new JSONObject(data);
                String profile = dataObject.getString("profile");
                JSONObject profileObject = new JSONObject(profile);
                String info = dataObject.getString("info");
                JSONObject infoObject = new JSONObject(info);
                //异常返回的原因
                reasons=infoObject.getString("reasons");
                //姓名
                String name = profileObject.getString("name");
                et_name.setText(name);
                //性别
                sex = profileObject.getString("sex");
                // Each radio block checks the matching button and stores the same value again. A
                // value matching no button leaves every button in that group unchecked, and the
                // raw server value is what upLoadData will send.
                if(sex.equals("男")){
                    rb_man.setChecked(true);
                    sex="男";
                }else if(sex.equals("女")){
                    rb_women.setChecked(true);
                    sex="女";
                }
                //公司部门
                String department = profileObject.getString("Department");
                tv_department.setText(department);
                //国家
                String country = profileObject.getString("Country");
                et_country.setText(country);
                //出生日期
                String birthday = profileObject.getString("Birthday");
                // Birthday and expiry dates pass through CommonTools.replaceChinese before
                // display, so the form shows the cleaned value rather than the server's text.
                String strBirthday= CommonTools.replaceChinese(birthday);
                et_birthday.setText(strBirthday);
                //证件类型
                String card_type = profileObject.getString("card_type");
                tv_document_type.setText(card_type);
                //证件号码
                String card_id = profileObject.getString("card_id");
                et_document_number.setText(card_id);
                //证件有效期
                String card_expired_date = profileObject.getString("card_expired_date");
                String strvalid_term=CommonTools.replaceChinese(card_expired_date);
                et_valid_term.setText(strvalid_term);
                //联系电话
                String tel = profileObject.getString("tel");
                et_telphone.setText(tel);
                //传真
                String fax = profileObject.getString("fax");
                et_fax_number.setText(fax);
                //邮编
                String zip = profileObject.getString("zip");
                et_zip_code.setText(zip);
                //邮箱
                String mail = profileObject.getString("mail");
                et_email.setText(mail);
                //地址
                String address = profileObject.getString("address");
                et_address.setText(address);
                //职业
                professional = profileObject.getString("Occupation");
                // The restored occupation and credit record fill the text views that upLoadData
                // validates. They are also the values later handed to the tag adapters'
                // constructors.
                tv_professional.setText(professional);
                //诚信记录
                credit_record = profileObject.getString("Sincerity");
                // The restored credit record goes into et_credit_record, the same view the tag
                // listener in initCreditRecord writes to.
                et_credit_record.setText(credit_record);
                //控制关系
                relationship = profileObject.getString("control");
                if(relationship.equals("是")){
                    rb_yes.setChecked(true);
                    relationship="是";
                }else if(relationship.equals("否")){
                    rb_no.setChecked(true);
                    relationship="否";
                }
                //受益人
                beneficiary = profileObject.getString("Beneficiary");
                if(beneficiary.equals("本人")){
                    rb_am.setChecked(true);
                    beneficiary="本人";
                }else if(beneficiary.equals("其他")){
                    rb_other.setChecked(true);
                    beneficiary="其他";
                }
                //交易类型
                transaction_type = profileObject.getString("trade_type");
                if(transaction_type.equals("投机")){
                    rb_touji.setChecked(true);
                    transaction_type = "投机";
                }else if(transaction_type.equals("套利")){
                    rb_taoli.setChecked(true);
                    transaction_type = "套利";
                }else if(transaction_type.equals("套保")){
                    rb_taobao.setChecked(true);
                    transaction_type = "套保";
                }
                //投资期限
                investment_horizon = profileObject.getString("trade_term");
                if(investment_horizon.equals("0-1年")){
                    rb_one.setChecked(true);
                    investment_horizon = "0-1年";
                }else if(investment_horizon.equals("1-5年")){
                    rb_five.setChecked(true);
                    investment_horizon = "1-5年";
                }else if(investment_horizon.equals("5年以上")){
                    rb_five_up.setChecked(true);
                    investment_horizon = "5年以上";
                }
                //投资品种
                investment_varieties = profileObject.getString("Investment");
                if(investment_varieties.equals("期货 期权 金融 原油")){
                    rb_qihuo.setChecked(true);
                    investment_varieties = "期货 期权 金融 原油";
                }else if(investment_varieties.equals("期权")){
                    rb_qiquan.setChecked(true);
                    investment_varieties = "期权";
                }else if(investment_varieties.equals("资管")){
                    rb_ziguan.setChecked(true);
                    investment_varieties = "资管";
                }else if(investment_varieties.equals("其他")){
                    rb_qita.setChecked(true);
                    investment_varieties = "其他";
                }
                //期望回报
                expected_return = profileObject.getString("expected_return");
                if(expected_return.equals("稳健")){
                    rb_wenjian.setChecked(true);
                    expected_return = "稳健";
                }else if(expected_return.equals("成长")){
                    rb_chengzhang.setChecked(true);
                    expected_return = "成长";
                }else if(expected_return.equals("激进")){
                    rb_jijin.setChecked(true);
                    expected_return = "激进";
                }
                //签名
                sign_base_url= profileObject.getString("sign_base_url");
                // sign_base_url and sign_path are kept so a type 0 upload can resend them without
                // a new drawing.
                sign_path= profileObject.getString("sign_path");
                // Joined with one slash: base "host" and path "x/y.png" give "host/x/y.png".
                sign_img=sign_base_url+"/"+sign_path;
                // Glide shows the default image both while loading and if the load fails, so a bad
                // URL leaves the placeholder visible.
                Glide.with(this)
                        .load(sign_img)
                        .placeholder(R.mipmap.moren)
                        .error(R.mipmap.moren)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade(1000)
                        .into(iv_sign);

        } catch (JSONException e) {
            // Parsing stops at the first failure and the activity carries on with whatever was
            // filled.
            e.printStackTrace();
        }
    }

    /**
     * Set by initView and reused in upLoadData for a type 0 signature.
     */
    String sign_base_url;
    String sign_path;
    String sign_img;
    @ViewInject(R.id.tv_professional)
    TextView tv_professional;
    @ViewInject(R.id.et_credit_record)
    TextView et_credit_record;
    String professional;
    String credit_record;

    /**
     * 初始化诚信记录标签
     */
    private void initCreditRecord() {
        //数据适配器
        mCreditRecordTagAdapter = new TagAdapter<>(this,credit_record);
        // Mode 1 is single choice per the existing comment, so the loop below normally sees one
        // index. If several arrive, the last one's text wins.
        tfl_credit_record.setTagCheckedMode(1);//单选模式
        tfl_credit_record.setAdapter(mCreditRecordTagAdapter);
        mCreditRecordTagAdapter.notifyDataSetChanged();
        // The chosen tag's text is what upLoadData checks and sends, not the value restored from
        // the server.
        tfl_credit_record.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    //循环选中条目并显示
                    for (int index : selectedList) {
                        // The label is read through the layout's adapter by index, so it depends
                        // on initTag having loaded the labels in array order.
                        String strCreditRecord = parent.getAdapter().getItem(index).toString();
                        et_credit_record.setText(strCreditRecord);
                        Log.e("strCreditRecord",""+parent.getAdapter().getItem(index));
                    }
                }
            }
        });
    }


    /**
     * 初始化职业
     */
    private void initProfessional() {
        // Same pattern as initCreditRecord. Here the adapter is attached before single-choice mode
        // is set, and the choice lands in tv_professional.
        mProfessionalTagAdapter=new TagAdapter<>(this,professional);
        tfl_professional.setAdapter(mProfessionalTagAdapter);
        mProfessionalTagAdapter.notifyDataSetChanged();
        tfl_professional.setTagCheckedMode(1);//单选模式
        tfl_professional.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    //循环选中条目并显示
                    for (int index : selectedList) {
                        String strProfessional = parent.getAdapter().getItem(index).toString();
                        tv_professional.setText(strProfessional);
                        Log.e("strProfessional",""+parent.getAdapter().getItem(index));
                    }
                }
            }
        });
    }

    /**
     * 初始化Tag
     */
    private void initTag() {
        // Copies the two label arrays into lists and hands them to the adapters. It throws if
        // called before initProfessional and initCreditRecord have created the adapters.
        int i;
        //填充职业数据
        for(i=0;i<str_professional.length;i++){
            mProfessionalList.add(str_professional[i]);
        }
        //填充诚信记录数据
        for(i=0;i<str_credit_record.length;i++){
            mCreditRecordList.add(str_credit_record[i]);
        }

        //将数据填充复选框
        mProfessionalTagAdapter.onlyAddAll(mProfessionalList);
        mCreditRecordTagAdapter.onlyAddAll(mCreditRecordList);
    }
    /**
     * Wires the clickable views to this activity's onClick and mirrors each radio group into its
     * string field. The listeners are attached after initView, so its setChecked calls do not
     * trigger them, which is why initView assigns the fields itself.
     */
    private void initClick() {
        //点击签名
        tv_sign.setOnClickListener(this);
        // The signature label is hidden from the start, leaving the signature image as the visible
        // tap target for drawing a new one.
        tv_sign.setVisibility(View.GONE);
        iv_sign.setOnClickListener(this);
        iv_open_select.setOnClickListener(this);
        bt_next_one.setOnClickListener(this);
        iv_open_company.setOnClickListener(this);
        iv_open_department.setOnClickListener(this);
        //点击出生日期
        et_birthday.setOnClickListener(this);
        //点击证件有效期
        et_valid_term.setOnClickListener(this);
        //点击性别
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids are compared with the buttons' ids. A group change to any other id
                // leaves the field unchanged.
                if(checkedId==rb_man.getId()){
                    sex="男";
                }else if(checkedId==rb_women.getId()){
                    sex="女";
                }
            }
        });
        //控制关系
        rg_relationship.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==rb_yes.getId()){
                    relationship="是";
                }else if(checkedId==rb_no.getId()){
                    relationship="否";
                }
            }
        });
        //受益人
        rg_beneficiary.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==rb_am.getId()){
                    beneficiary="本人";
                } else if(checkedId==rb_other.getId()){
                    beneficiary="其他";
                }
            }
        });
        //交易种类
        rg_transaction_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==rb_touji.getId()){
                    transaction_type = "投机";
                } else if(checkedId==rb_taoli.getId()){
                    transaction_type = "套利";
                }else if(checkedId==rb_taobao.getId()){
                    transaction_type = "套保";
                }
            }
        });
        //投资期限
        rg_investment_horizon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==rb_one.getId()){
                    investment_horizon = "0-1年";
                }else if(checkedId==rb_five.getId()){
                    investment_horizon = "1-5年";
                }else if(checkedId==rb_five_up.getId()){
                    investment_horizon = "5年以上";
                }
            }
        });
        // Investment variety has four buttons. The first stores a space-separated multi-word
        // value, which must match exactly for initView to re-check that button later.
        rg_investment_varieties.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==rb_qihuo.getId()){
                    investment_varieties = "期货 期权 金融 原油";
                }else if(checkedId==rb_qiquan.getId()){
                    investment_varieties = "期权";
                }else if(checkedId==rb_ziguan.getId()){
                    investment_varieties = "资管";
                }else if(checkedId==rb_qita.getId()){
                    investment_varieties = "其他";
                }
            }
        });
        // Expected return follows the same mapping as initView and getSaveData. Changing a label
        // here without those two would stop a restored value from re-checking its button.
        rg_expected_return.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==rb_wenjian.getId()){
                    expected_return = "稳健";
                }else if(checkedId==rb_chengzhang.getId()){
                    expected_return = "成长";
                }else if(checkedId==rb_jijin.getId()){
                    expected_return = "激进";
                }
            }
        });
    }

    /**
     * The save action stays hidden, so the tv_register branch of onClick, and with it getSaveData,
     * is not reached from this screen as laid out.
     */
    private void initToolbar() {
        final TextView registerView = (TextView) findViewById(R.id.tv_register);
        registerView.setVisibility(View.GONE);
        registerView.setText("保存");
        registerView.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        // Back navigation finishes without saving or uploading anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sign://点击签名
            case R.id.tv_sign://点击签名
                // Both signature views open the drawing screen. The "121212" extra pairs with the
                // result code that onActivityResult expects, and 1122 is the request code it
                // checks.
                intent = new Intent(this, HandWriteActivity.class);
                intent.putExtra("requestCode", "121212");
                startActivityForResult(intent, 1122);
                break;
            case R.id.iv_open_select://选择证件类型
                popupMenu.showLocation(R.id.iv_open_select);
                break;
            case R.id.tv_register:
                getSaveData();
                break;
            case R.id.iv_open_company:
                getSectleCompany(v);
                break;
            case R.id.iv_open_department:
                getSectleDepartment(v);
                break;
            case R.id.bt_next_one:
                // A new drawing uploads its file (type 1). Otherwise the stored signature location
                // from the profile is reused (type 0).
                if(isClick==true){
                    upLoadData(sign,1);
                }else{
                    upLoadData(sign,0);
                }
                break;
            case R.id.et_birthday:
                String mType=tv_document_type.getText().toString();
                // For the ID card the birthday comes from the number, so the picker only opens for
                // the other document types.
                if(!mType.equals("身份证")){
                    onYearMonthDayPicker(v);
                }
                break;
            case R.id.et_valid_term:
                onYearMonthDayPickerValid(v);
                break;
            case R.id.iv_ok_apply:
                // Closes the return-reason dialog early. The countdown keeps running and calls
                // dismiss again when it ends.
                dialog.dismiss();
                break;
        }
    }

    /**
     * Accepts only request 1122 with result 121212. Any other result, such as a cancelled drawing,
     * leaves the previous signature and isClick as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1122 && resultCode == 121212) {
            sign = data.getStringExtra("file");
            Log.e("sign",sign);
            isClick=true;
            Log.e("sign",""+isClick);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so an 800x400 drawing decodes as 400x200 and
            // uses a quarter of the memory.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(sign, options);
            if(bitmap!=null){
                tv_sign.setVisibility(View.GONE);
            }
            // If decoding fails the bitmap is null and the image is cleared. isClick is still
            // true, so the next upload tries to attach the file at sign.
            iv_sign.setImageBitmap(bitmap);
            // Marks the signature count as 2 after a new drawing.
            tv_num.setText("2");
        }
    }

    /**
     * 出生日期日期选择器
     */
    public void onYearMonthDayPicker(View view) {
        //默认从edittext里拿出已保存的出生日期设置给日期选择
        String strBirthday=et_birthday.getText().toString().trim();
        // The birthday picker is limited to dates from 1900-01-01 up to today, and it starts from
        // the text already in the field.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);       //禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);//开始范围   1900-1-1
        // The latest choosable birthday is today.
        Calendar today = Calendar.getInstance();
        picker.setRangeEnd(today.get(Calendar.YEAR),today.get(Calendar.MONTH)+1,today.get(Calendar.DATE));  //结束范围  （注意month不减一）
        // An empty field falls back to the shared years, months and days, which hold today or the
        // last date picked in either picker.
        if(strBirthday.isEmpty()){
            picker.setSelectedItem(years, months, days);
        }else{
            // Reads the field as yyyyMMdd: "19900307" gives 1990, 3 and 7. The text needs at least
            // eight digit characters here, or the substring or parse throws.
            picker.setSelectedItem(Integer.parseInt(strBirthday.substring(0,4)),
                    Integer.parseInt(strBirthday.substring(4,6)),
                    Integer.parseInt(strBirthday.substring(6,8))); //设置默认选中时间
        }
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked date is written back into years, months and days. These then act as
                // the default for the next picker.
                years=Integer.parseInt(year);
                // Storing the pick in the shared fields makes it the starting point for the next
                // birthday or expiry picker.
                months=Integer.parseInt(month);
                days=Integer.parseInt(day);
                // The three strings are joined without separators, the same layout the substring
                // parse above reads back.
                et_birthday.setText(year+""+month+""+day);
            }
        });
        // Updates the title to the date the wheels show while the user scrolls, before it is
        // confirmed.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear()  + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * 证件有效期日期选择器
     * @param view
     */
    public void onYearMonthDayPickerValid(View view) {
        // Same picker setup as the birthday picker, but for the document's expiry date, with a
        // wider range and always starting from the shared date fields.
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);//开始范围
        // The end date lies far in the future so long-lived documents can be entered.
        picker.setRangeEnd(2150, 12, 31);//结束范围
        // Unlike the birthday picker, this one ignores the current field text and starts from the
        // last picked or current date.
        picker.setSelectedItem(years, months, days);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Writes to the same shared fields as the birthday picker, so each picker seeds
                // the other.
                years=Integer.parseInt(year);
                months=Integer.parseInt(month);
                days=Integer.parseInt(day);
                // Shown as year, month and day joined without separators, the same as the birthday
                // field.
                et_valid_term.setText(year+""+month+""+day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear()  + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * 选择公司类型
     */
    private void getSectleCompany(final View v) {
        // Builds a drop-down list under the tapped icon. Its width matches tv_company so it lines
        // up with the text it fills.
        View contentView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        pCompany = new PopupWindow(contentView);
        pCompany.setWidth(tv_company.getWidth());
        pCompany.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Returning false lets touches reach the popup's own handling. Returning true would stop a
        // tap outside from dismissing it, as the existing note explains.
        pCompany.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置PopupWindow可获得焦点
        pCompany.setFocusable(true);
        // 设置PopupWindow外部区域可触摸
        pCompany.setOutsideTouchable(true);
        // 设置背景
        pCompany.setBackgroundDrawable(getResources().getDrawable(R.color.gainsboro));
        // The popup is shown before its list gets an adapter. The list fills in once the adapter
        // is set below.
        pCompany.showAsDropDown(v);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_qihuo);
        listView.setAdapter(new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                mCompany
        ));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCompany directly, which matches because the adapter shows
                // that same list.
                tv_company.setText(mCompany.get(position));
                pCompany.dismiss();
            }
        });
    }

    /**
     * 选择部门类型
     */
    private void getSectleDepartment(final View v) {
        // Same as getSectleCompany, but for the department list and the tv_department width.
        View contentView = LayoutInflater.from(this).inflate(R.layout.listview, null);
        pDepartment = new PopupWindow(contentView);
        pDepartment.setWidth(tv_department.getWidth());
        // A fixed height of 650 pixels, unlike the wrap-content company popup, so the 25
        // departments scroll inside the popup.
        pDepartment.setHeight(650);
        pDepartment.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置PopupWindow可获得焦点
        pDepartment.setFocusable(true);
        // 设置PopupWindow外部区域可触摸
        pDepartment.setOutsideTouchable(true);
        // 设置背景
        pDepartment.setBackgroundDrawable(getResources().getDrawable(R.color.gainsboro));
        pDepartment.showAsDropDown(v);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_qihuo);
        listView.setAdapter(new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                mDepartment
        ));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Sets the department text that upLoadData sends as "Department".
                tv_department.setText(mDepartment.get(position));
                pDepartment.dismiss();
            }
        });
    }

    /**
     * 将开户资料保存到本地
     */
    private void getSaveData() {
        //读取开户资料
        String company=tv_company.getText().toString().trim();//公司
        // Saves the form locally as JSON under the current user name instead of uploading it, then
        // closes the screen.
        String department=tv_department.getText().toString().trim();//部门
        String name=et_name.getText().toString().trim();//姓名
        String birthday=et_birthday.getText().toString().trim();//出生日期
        String country=et_country.getText().toString().trim();//国家
        String document_type=tv_document_type.getText().toString().trim();//证件类型
        String document_number=et_document_number.getText().toString().trim();//证件号码
        String valid_term=et_valid_term.getText().toString().trim();//证件有效期
        String telphone=et_telphone.getText().toString().trim();//电话
        String fax_number=et_fax_number.getText().toString().trim();//传真
        String zip_code=et_zip_code.getText().toString().trim();//邮政编码
        String email=et_email.getText().toString().trim();//邮箱
        String address=et_address.getText().toString().trim();//地址
        String strProfessional=tv_professional.getText().toString().trim();//职业
        String strCreditRecord=et_credit_record.getText().toString().trim();//诚信记录
        // Radio values are read from the buttons here, not from the string fields. The sex,
        // relationship and beneficiary setters are skipped when no button in their group is
        // checked, while the other four groups fall back to an empty string.
        OpenMessageBean messageBean=new OpenMessageBean();
        messageBean.setCompany(company);
        messageBean.setDepartment(department);
        messageBean.setName(name);
        if(rb_women.isChecked()){
            messageBean.setSex("女");
        }else if(rb_man.isChecked()){
            messageBean.setSex("男");
        }
        messageBean.setCountry(country);
        messageBean.setDocument_type(document_type);
        messageBean.setDocument_number(document_number);
        messageBean.setBirthday(birthday);
        messageBean.setValid_term(valid_term);
        messageBean.setTelphone(telphone);
        messageBean.setFax_number(fax_number);
        messageBean.setZip_code(zip_code);
        messageBean.seteMail(email);
        messageBean.setAddress(address);
        messageBean.setProfessional(strProfessional);
        messageBean.setCredit_record(strCreditRecord);
        if(rb_yes.isChecked()){
            messageBean.setRelationship("是");
        }else if(rb_no.isChecked()){
            messageBean.setRelationship("否");
        }
        if(rb_am.isChecked()){
            messageBean.setBeneficiary("本人");
        }else if(rb_other.isChecked()){
            messageBean.setBeneficiary("其他");
        }
        if(rb_touji.isChecked()){
            messageBean.setTransaction_type("投机");
        }else if(rb_taoli.isChecked()){
            messageBean.setTransaction_type("套利");
        }else if(rb_taobao.isChecked()){
            messageBean.setTransaction_type("套保");
        }else{
            messageBean.setTransaction_type("");
        }
        if(rb_one.isChecked()){
            messageBean.setInvestment_horizon("0-1年");
        }else if(rb_five.isChecked()){
            messageBean.setInvestment_horizon("1-5年");
        }else if(rb_five_up.isChecked()){
            messageBean.setInvestment_horizon("5年以上");
        }else{
            messageBean.setInvestment_horizon("");
        }
        if(rb_qihuo.isChecked()){
            messageBean.setInvestment_varieties("期货 期权 金融 原油");
        }else if(rb_qiquan.isChecked()){
            messageBean.setInvestment_varieties("期权");
        }else if(rb_ziguan.isChecked()){
            messageBean.setInvestment_varieties("资管");
        }else if(rb_qita.isChecked()){
            messageBean.setInvestment_varieties("其他");
        }else{
            messageBean.setInvestment_varieties("");
        }
        if(rb_wenjian.isChecked()){
            messageBean.setExpected_return("稳健");
        }else if(rb_chengzhang.isChecked()){
            messageBean.setExpected_return("成长");
        }else if(rb_jijin.isChecked()){
            messageBean.setExpected_return("激进");
        }else{
            messageBean.setExpected_return("");
        }
        // The signature URL comes from the launching intent's image_sign, not from the profile's
        // base URL and path or a new drawing.
        messageBean.setSign_url(image_sign);
        // The bean is added to the field list, so repeated saves serialise every bean built so
        // far.
        messageBeanList.add(messageBean);
        String jsonResult=GsonUtil.convertObject2Json(messageBeanList);
        Log.e("jsonResult",jsonResult);
        //去除掉开头和结尾的[]
        String strJsonResult=jsonResult.replace("[","");
        // Every '[' and ']' is removed, not only the outer pair. One bean turns "[{...}]" into
        // "{...}", while two beans give "{...},{...}".
        String strJsonResult2=strJsonResult.replace("]","");
        // The stored text is keyed by the saved user name, so each user name on the device keeps
        // its own copy.
        String strUser=PrefUtils.getString("USER_NAME","",this);
        //将数据基本资料提交数据写入本地
        PrefUtils.putString(strUser,strJsonResult2,this);
        // Closes the screen after saving, with no upload.
        finish();
    }

    /**
     * Checks the form field by field and, once every check passes, posts it. The first failing
     * check shows its message and returns, so later fields are not checked in that run. url is
     * used only when type is 1.
     */
    private void upLoadData(String url,int type) {
        // The token is sent as the access-token query parameter. With no stored token the
        // parameter is empty.
        String token = PrefUtils.getString("Token", "", this);
        //提交开户资料
        String company=tv_company.getText().toString().trim();//公司
        String department=tv_department.getText().toString().trim();//部门
        String name=et_name.getText().toString().trim();//姓名
        String birthday=et_birthday.getText().toString().trim();//出生日期
        String country=et_country.getText().toString().trim();//国家
        String document_type=tv_document_type.getText().toString().trim();//证件类型
        String document_number=et_document_number.getText().toString().trim();//证件号码
        String valid_term=et_valid_term.getText().toString().trim();//证件有效期
        String telphone=et_telphone.getText().toString().trim();//电话
        String fax_number=et_fax_number.getText().toString().trim();//传真
        String zip_code=et_zip_code.getText().toString().trim();//邮政编码
        String email=et_email.getText().toString().trim();//邮箱
        String address=et_address.getText().toString().trim();//地址
        String strProfessional=tv_professional.getText().toString().trim();//职业
        String strCreditRecord=et_credit_record.getText().toString().trim();//诚信记录
        //判断是否为空，调用
        if (CommonTools.isNull(name)) {
            // Company, department and fax are never required. Name, country, number, expiry,
            // phone, zip, address, occupation, credit record and the three investment choices are.
            PromptUtlis.Prompt(this, "姓名不能为空", et_name);
            return;
        }
        if (CommonTools.isNull(country)) {
            PromptUtlis.Prompt(this, "国家/地区不能为空", et_country);
            return;
        }
        if (CommonTools.isNull(document_number)) {
            PromptUtlis.Prompt(this, "证件号码不能为空", et_document_number);
            return;
        }
        //若证件类型为身份证，则校验证件号码是否符合身份证规则
        if(document_type.equals("身份证")){
            // IDCardValidate returns an error message, and an empty string means the number
            // passed. The check runs only while the ID card type is shown.
            String errorInfo= EditCheckUtil.IDCardValidate(document_number);
            Log.e("errorInfo",errorInfo);
            if(!errorInfo.isEmpty()){
                PromptUtlis.Prompt(this,errorInfo,et_document_number);
                return;
            }
        }

        if (CommonTools.isNull(valid_term)) {
            Toasty.info(this, "证件有效期不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CommonTools.isNull(telphone)) {
            PromptUtlis.Prompt(this, "联系电话不能为空", et_telphone);
            return;
        }
        if (CommonTools.isNull(zip_code)) {
            PromptUtlis.Prompt(this, "邮政编码不能为空", et_zip_code);
            return;
        }
        // Email is optional but must pass checkEmail when present.
        if (!email.isEmpty() && !EditCheckUtil.checkEmail(email)) {
            PromptUtlis.Prompt(this, "邮箱有误", et_email);
            return;
        }
        if (CommonTools.isNull(address)) {
            PromptUtlis.Prompt(this, "地址不能为空", et_address);
            return;
        }
        if(CommonTools.isNull(strProfessional)){
            Toasty.info(this, "请选择职业", Toast.LENGTH_SHORT).show();
            return;
        }
        if(CommonTools.isNull(strCreditRecord)){
            Toasty.info(this, "请选择诚信记录", Toast.LENGTH_SHORT).show();
            return;
        }
        // These read the string fields that initView and the group listeners keep, so a value
        // restored from the server counts even when no button is checked.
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

        // The network check comes before the progress dialog, so a failed check never leaves the
        // dialog showing.
        if(!NetworkUtils.isConnected(this)){
            NetworkUtils.showNetworkErrorSnackBar(this,lin_open_date,"网络错误,请检查网络","设置");
            return;
        }
        // The dialog is closed in onCompleted, whether the request failed or not.
        mProgressDialog.setMessage("正在提交数据……");
        mProgressDialog.show();
        // The full URL with the token is used for the request, while only the path without the
        // token is logged.
        String mURL= Constant.SERVER_URL + "/v1/open/profile?access-token="+token;
        Log.e("url",Constant.SERVER_URL + "/v1/open/profile");
        RequestParams params = new RequestParams(mURL);
        params.addBodyParameter("futures_company", company);
        params.addBodyParameter("Department", department);
        params.addBodyParameter("name", name);
        // sex, relationship, beneficiary, trade type and the investment fields come from the
        // activity's fields, so they reflect the last listener change or the restored value.
        params.addBodyParameter("sex", sex);
        Log.e("sex",sex);
        params.addBodyParameter("Birthday", birthday);
        params.addBodyParameter("Country", country);
        params.addBodyParameter("card_type", document_type);
        params.addBodyParameter("card_id", document_number);
        params.addBodyParameter("card_expired_date", valid_term);
        params.addBodyParameter("tel", telphone);
        params.addBodyParameter("fax",fax_number);
        params.addBodyParameter("zip", zip_code);
        params.addBodyParameter("mail", email);
        params.addBodyParameter("address", address);
        params.addBodyParameter("Occupation", strProfessional);
        params.addBodyParameter("Sincerity", strCreditRecord);
        params.addBodyParameter("control", relationship);
        Log.e("relationship",relationship);
        params.addBodyParameter("Beneficiary", beneficiary);
        Log.e("beneficiary", beneficiary);
        params.addBodyParameter("trade_type", transaction_type);
        Log.e("transaction_type",transaction_type);
        params.addBodyParameter("trade_term", investment_horizon);
        Log.e("investment_horizon",investment_horizon);
        params.addBodyParameter("Investment", investment_varieties);
        Log.e("investment_varieties",investment_varieties);
        params.addBodyParameter("expected_return", expected_return);
        Log.e("expected_return",expected_return);
        // Type 0 resends the signature location loaded in initView. If that load failed, both
        // values are null.
        if(type==0){//没写字，直接修改资料
            params.addBodyParameter("sign[base_url]", sign_base_url);
            params.addBodyParameter("sign[path]", sign_path);
            params.setMultipart(true);
            Log.e("type",""+type);
        }else if(type==1){//写过字之后
            // Type 1 attaches the drawn file under "sign" with content type "image". For any type
            // other than 0 or 1, no signature is sent.
            params.addBodyParameter("sign", new File(url), "image");
            params.setMultipart(true);
            Log.e("type",""+type);
        }
        // The flag string passed here is the same text onCompleted compares against to recognise
        // this response.
        new NewXutils().sendPostToServer(params, this, "开户基本资料接口");
    }

  /**
   * Handles a finished request. It first hides the progress dialog, then stops on a failed request
   * or on an unknown flag.
   */
  public void onCompleted(String result, boolean success, String flag) {
    if (mProgressDialog != null && mProgressDialog.isShowing())
      mProgressDialog.dismiss();
    // A failed request only shows a toast, and the form stays as entered so the user can press
    // next again.
    if (!success) {
      Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
      return;
    }
        // Only the profile response is handled. Results with other flags are ignored once the
        // dialog is closed.
        if(flag.equals("开户基本资料接口")) {
            Log.e("result",result);
            try {
                JSONObject object=new JSONObject(result);
                // A missing "success" key throws and is caught below. A false value does nothing,
                // leaving the user on this screen with no message.
                boolean mJudge=object.getBoolean("success");
                if(mJudge==true){
                    //进入第二次开户资料填写界面
                    String name=et_name.getText().toString().trim();
                    String document_type=tv_document_type.getText().toString().trim();
                    String document_number=et_document_number.getText().toString().trim();
                    // The second step receives the name, document type and number read from the
                    // form as it is now, not from the server's reply.
                    Intent intent=new Intent(this,OPenModifyAccountTwoActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("document_type",document_type);
                    intent.putExtra("document_number",document_number);
                    startActivity(intent);
                    // Finishing here removes this step, so going back from the second screen does
                    // not return to this form.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
  }

}
