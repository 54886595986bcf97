/*
 * Shows a fifteen-question suitability questionnaire prefilled from a JSON answer set cached in
 * preferences, lets the user change answers and the signature image, and posts everything back to
 * the server. onCreate reads the name and document details from the launching Intent, then wires
 * the radio-group listeners before restoring saved answers, so programmatic checks run through the
 * same listeners that set each question's letter and score. A new signature can come from the
 * gallery or the camera; onActivityResult records its file path and sets isClick. upLoadData
 * validates the form, sums the fifteen scores and sends a multipart POST, and onCompleted stores
 * the returned signature URL and rating before moving on to OPenModifyAccountThreeActivity.
 */
package com.jallerio.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallerio.R;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.EditCheckUtil;
import com.jallerio.utlis.JsonStrToMapUtils;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.utlis.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description:查看之前 提交的文本问卷答案
 */
@ContentView(R.layout.activity_open_account_two)
public class OPenModifyAccountTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout used as the anchor view for the network-error snackbar shown by upLoadData.
     */
    @ViewInject(R.id.lin_two_open)
    LinearLayout lin_two_open;

    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    /**
     * Filled from the "name" Intent extra; its text is read back as the submitted name in
     * upLoadData and saved to preferences in onCompleted.
     */
    @ViewInject(R.id.et_two_name)
    TextView et_name;
    @ViewInject(R.id.et_day)
    TextView et_day;
    /**
     * Editable unless the document type is the ID-card type, in which case initView fills it from
     * the Intent and removes focusability.
     */
    @ViewInject(R.id.et_two_document_number)
    EditText et_document_number;

    /**
     * Displays the stored or newly chosen signature; a tap opens the gallery/camera sheet through
     * onClick.
     */
    @ViewInject(R.id.iv_qianzi)
    ImageView iv_qianzi;
    /**
     * Set to GONE in initClick and again whenever a picked image decodes, so this class never
     * makes it visible.
     */
    @ViewInject(R.id.tv_qianzi)
    TextView tv_qianzi;
    @ViewInject(R.id.bt_next_two)
    Button bt_next_two;

    /**
     * Each tv_ field holds the answer letter of its question. upLoadData reads these texts, not
     * the radio groups, both for the "not answered" checks and as the submitted answers.
     */
    @ViewInject(R.id.tv_one)
    TextView tv_one;//第一题选项
    @ViewInject(R.id.tv_two)
    TextView tv_two;

    @ViewInject(R.id.tv_three)
    TextView tv_three;

    @ViewInject(R.id.tv_four)
    TextView tv_four;

    @ViewInject(R.id.tv_five)
    TextView tv_five;

    @ViewInject(R.id.tv_six)
    TextView tv_six;

    @ViewInject(R.id.tv_seven)
    TextView tv_seven;

    @ViewInject(R.id.tv_eight)
    TextView tv_eight;

    @ViewInject(R.id.tv_nine)
    TextView tv_nine;

    @ViewInject(R.id.tv_ten)
    TextView tv_ten;

    @ViewInject(R.id.tv_eleven)
    TextView tv_eleven;

    @ViewInject(R.id.tv_twelve)
    TextView tv_twelve;

    @ViewInject(R.id.tv_thirteen)
    TextView tv_thirteen;

    @ViewInject(R.id.tv_fourteen)
    TextView tv_fourteen;

    @ViewInject(R.id.tv_fifteen)
    TextView tv_fifteen;

    /**
     * Each rg_ group gets a listener in initClick that writes the letter into the matching tv_
     * field and a score into the matching int field.
     */
    @ViewInject(R.id.rg_one)
    RadioGroup rg_one;//第一题组

    @ViewInject(R.id.rg_two)
    RadioGroup rg_two;

    @ViewInject(R.id.rg_three)
    RadioGroup rg_three;

    @ViewInject(R.id.rg_four)
    RadioGroup rg_four;

    @ViewInject(R.id.rg_five)
    RadioGroup rg_five;

    @ViewInject(R.id.rg_six)
    RadioGroup rg_six;

    @ViewInject(R.id.rg_seven)
    RadioGroup rg_seven;

    @ViewInject(R.id.rg_eight)
    RadioGroup rg_eight;

    @ViewInject(R.id.rg_nine)
    RadioGroup rg_nine;

    @ViewInject(R.id.rg_ten)
    RadioGroup rg_ten;

    @ViewInject(R.id.rg_eleven)
    RadioGroup rg_eleven;

    @ViewInject(R.id.rg_twelve)
    RadioGroup rg_twelve;

    @ViewInject(R.id.rg_thirteen)
    RadioGroup rg_thirteen;

    @ViewInject(R.id.rg_fourteen)
    RadioGroup rg_fourteen;

    @ViewInject(R.id.rg_fifteen)
    RadioGroup rg_fifteen;

    /**
     * Questions 1, 3, 9, 11 and 14 have five options A to E, question 10 has three, A to C, and
     * every other question has four, A to D.
     */
    @ViewInject(R.id.rb_one_a)
    RadioButton rb_one_a;//第一题选项组

    @ViewInject(R.id.rb_one_b)
    RadioButton rb_one_b;

    @ViewInject(R.id.rb_one_c)
    RadioButton rb_one_c;

    @ViewInject(R.id.rb_one_d)
    RadioButton rb_one_d;

    @ViewInject(R.id.rb_one_e)
    RadioButton rb_one_e;

    @ViewInject(R.id.rb_two_a)
    RadioButton rb_two_a;

    @ViewInject(R.id.rb_two_b)
    RadioButton rb_two_b;

    @ViewInject(R.id.rb_two_c)
    RadioButton rb_two_c;

    @ViewInject(R.id.rb_two_d)
    RadioButton rb_two_d;

    @ViewInject(R.id.rb_three_a)
    RadioButton rb_three_a;

    @ViewInject(R.id.rb_three_b)
    RadioButton rb_three_b;

    @ViewInject(R.id.rb_three_c)
    RadioButton rb_three_c;

    @ViewInject(R.id.rb_three_d)
    RadioButton rb_three_d;

    @ViewInject(R.id.rb_three_e)
    RadioButton rb_three_e;

    @ViewInject(R.id.rb_four_a)
    RadioButton rb_four_a;

    @ViewInject(R.id.rb_four_b)
    RadioButton rb_four_b;

    @ViewInject(R.id.rb_four_c)
    RadioButton rb_four_c;

    @ViewInject(R.id.rb_four_d)
    RadioButton rb_four_d;

    @ViewInject(R.id.rb_five_a)
    RadioButton rb_five_a;

    @ViewInject(R.id.rb_five_b)
    RadioButton rb_five_b;

    @ViewInject(R.id.rb_five_c)
    RadioButton rb_five_c;

    @ViewInject(R.id.rb_five_d)
    RadioButton rb_five_d;

    @ViewInject(R.id.rb_six_a)
    RadioButton rb_six_a;

    @ViewInject(R.id.rb_six_b)
    RadioButton rb_six_b;

    @ViewInject(R.id.rb_six_c)
    RadioButton rb_six_c;

    @ViewInject(R.id.rb_six_d)
    RadioButton rb_six_d;

    @ViewInject(R.id.rb_seven_a)
    RadioButton rb_seven_a;

    @ViewInject(R.id.rb_seven_b)
    RadioButton rb_seven_b;

    @ViewInject(R.id.rb_seven_c)
    RadioButton rb_seven_c;

    @ViewInject(R.id.rb_seven_d)
    RadioButton rb_seven_d;

    @ViewInject(R.id.rb_eight_a)
    RadioButton rb_eight_a;

    @ViewInject(R.id.rb_eight_b)
    RadioButton rb_eight_b;

    @ViewInject(R.id.rb_eight_c)
    RadioButton rb_eight_c;

    @ViewInject(R.id.rb_eight_d)
    RadioButton rb_eight_d;

    @ViewInject(R.id.rb_nine_a)
    RadioButton rb_nine_a;

    @ViewInject(R.id.rb_nine_b)
    RadioButton rb_nine_b;

    @ViewInject(R.id.rb_nine_c)
    RadioButton rb_nine_c;

    @ViewInject(R.id.rb_nine_d)
    RadioButton rb_nine_d;

    @ViewInject(R.id.rb_nine_e)
    RadioButton rb_nine_e;

    @ViewInject(R.id.rb_ten_a)
    RadioButton rb_ten_a;

    @ViewInject(R.id.rb_ten_b)
    RadioButton rb_ten_b;

    @ViewInject(R.id.rb_ten_c)
    RadioButton rb_ten_c;


    @ViewInject(R.id.rb_eleven_a)
    RadioButton rb_eleven_a;

    @ViewInject(R.id.rb_eleven_b)
    RadioButton rb_eleven_b;

    @ViewInject(R.id.rb_eleven_c)
    RadioButton rb_eleven_c;

    @ViewInject(R.id.rb_eleven_d)
    RadioButton rb_eleven_d;

    @ViewInject(R.id.rb_eleven_e)
    RadioButton rb_eleven_e;

    @ViewInject(R.id.rb_twelve_a)
    RadioButton rb_twelve_a;

    @ViewInject(R.id.rb_twelve_b)
    RadioButton rb_twelve_b;

    @ViewInject(R.id.rb_twelve_c)
    RadioButton rb_twelve_c;

    @ViewInject(R.id.rb_twelve_d)
    RadioButton rb_twelve_d;

    @ViewInject(R.id.rb_thirteen_a)
    RadioButton rb_thirteen_a;

    @ViewInject(R.id.rb_thirteen_b)
    RadioButton rb_thirteen_b;

    @ViewInject(R.id.rb_thirteen_c)
    RadioButton rb_thirteen_c;

    @ViewInject(R.id.rb_thirteen_d)
    RadioButton rb_thirteen_d;

    @ViewInject(R.id.rb_fourteen_a)
    RadioButton rb_fourteen_a;

    @ViewInject(R.id.rb_fourteen_b)
    RadioButton rb_fourteen_b;

    @ViewInject(R.id.rb_fourteen_c)
    RadioButton rb_fourteen_c;

    @ViewInject(R.id.rb_fourteen_d)
    RadioButton rb_fourteen_d;

    @ViewInject(R.id.rb_fourteen_e)
    RadioButton rb_fourteen_e;

    @ViewInject(R.id.rb_fifteen_a)
    RadioButton rb_fifteen_a;

    @ViewInject(R.id.rb_fifteen_b)
    RadioButton rb_fifteen_b;

    @ViewInject(R.id.rb_fifteen_c)
    RadioButton rb_fifteen_c;

    @ViewInject(R.id.rb_fifteen_d)
    RadioButton rb_fifteen_d;


    Bitmap bitmap;
    /**
     * onActivityResult matches the literal cases 0 and 1, so changing either request code also
     * requires changing those cases.
     */
    private static int GARLLY_REQUEST_CODE = 0;
    private static int CAMERA_REQUEST_CODE = 1;
    /**
     * name, document_type and document_number come from Intent extras in onCreate; document_type
     * decides whether the number field is locked and whether the ID-card check runs.
     */
    String name;
    String document_type;
    String document_number;

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * resume the camera launch.
     */
    private final static int PERMISSION_CAMERA = 10086;
    public static String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "qm.png";
    /**
     * Reassigned by each picture launcher just before startActivityForResult.
     */
    Intent intent;


    /**
     * Both parts come from the cached JSON in initView; an upload without a new picture (type 0)
     * sends them back unchanged.
     */
    String sign_base_url;
    String sign_path;
    /**
     * Joined with a single "/", e.g. base "host/files" and path "sign/x.png" give
     * "host/files/sign/x.png".
     */
    String sign_img;

    /**
     * Per-question scores, -1 until a radio button of that question is checked; upLoadData adds
     * all fifteen, so a question whose group never fired its listener contributes -1.
     */
    int one = -1;
    int two = -1;
    int three = -1;
    int four = -1;
    int five = -1;
    int six = -1;
    int seven = -1;
    int eight = -1;
    int nine = -1;
    int ten = -1;
    int eleven = -1;
    int twelve = -1;
    int thirteen = -1;
    int fourteen = -1;
    int fifteen = -1;
    /**
     * Path of the temporary file handed to the camera; onActivityResult case 1 reads it after the
     * camera returns.
     */
    private String picPath = null;
    /**
     * Local path of the most recently picked or captured signature; upLoadData attaches this file
     * when isClick is true.
     */
    String file_path_sign = "";
    /**
     * Flat list of answer values pulled from the cached "qa" array, indexed 0 to 14 for questions
     * 1 to 15.
     */
    List<String> mList = new ArrayList<>();
    /**
     * False until a gallery or camera result arrives; onClick uses it to choose between uploading
     * a new file and resending the stored signature location.
     */
    boolean isClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views annotated with ViewInject are only usable after this call, which is why every
        // field access in onCreate follows it.
        super.onCreate(savedInstanceState);

        name = getIntent().getStringExtra("name");
        et_name.setText(name);//姓名
        document_type = getIntent().getStringExtra("document_type");

        document_number = getIntent().getStringExtra("document_number");

        // Today's date is only shown; upLoadData does not send it.
        String nowDates = DateUtils.getNowDates();
        et_day.setText(nowDates);//当前时间
        // initClick must run before initView: the setChecked calls in initView only fill tv_
        // fields and scores because the listeners are already registered, otherwise every score
        // would stay -1.
        initToolbar();
        initClick();
        initView();
    }
    /**
     * Restores the earlier submission from the preference "json_result": it loads the stored
     * signature image, fills the document number, and checks the radio button of each saved answer
     * so the listeners set letters and scores.
     */
    private void initView() {
        // With the empty default, new JSONObject("") throws JSONException, which the catch below
        // swallows, leaving the form blank.
        String json_result = PrefUtils.getString("json_result", "", this);
        try {
            // "data" and "info" are read with getString and parsed again, which works whether they
            // are stored as nested objects or as strings holding JSON text.
            JSONObject jsonObject = new JSONObject(json_result);
            String data_josn = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data_josn);
            String info_json = jsonObject1.getString("info");
            JSONObject jsonObject2 = new JSONObject(info_json);

            // Used only when the document type is not the ID-card type; otherwise the number from
            // the Intent wins.
            String card_id = jsonObject2.getString("card_id");//身份证号
            sign_base_url = jsonObject2.getString("sign_base_url");
            sign_path = jsonObject2.getString("sign_path");
            sign_img = sign_base_url + "/" + sign_path;

            // Glide shows the moren placeholder while loading and on failure, caches both source
            // and result on disk, and fades the image in over 1000 ms.
            Glide.with(this)
                    .load(sign_img)
                    .placeholder(R.mipmap.moren)
                    .error(R.mipmap.moren)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(1000)
                    .into(iv_qianzi);

            // document_type must be non-null here; a null extra throws NullPointerException, which
            // the JSONException catch does not handle.
            if (document_type.equals("身份证")) {
                et_document_number.setText(document_number);//身份证号
                et_document_number.setFocusable(false);
                et_document_number.setFocusableInTouchMode(false);
            } else {
                et_document_number.setText(card_id);//身份证号
            }


            // "qa" is read as text and parsed into an array of per-question objects.
            String answ_json = jsonObject2.getString("qa");

            JSONArray jsonArray = new JSONArray(answ_json);
            // Every value of every element is appended in the order the returned map's key set
            // yields; with one key per element, such as [{"1":"A"},{"2":"C"}], mList becomes
            // ["A","C"] in array order.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject personObj = jsonArray.getJSONObject(i);
                Map<String, Object> mapTypes = JsonStrToMapUtils.convertJsonStrToMap(personObj.toString());
                Set<String> mapSet = mapTypes.keySet();
                for (String key : mapSet) {
                    String value = mapTypes.get(key).toString();
                    mList.add(value);
                }

            }

            // The body reads fixed indices 0 to 14, so every pass does the same work; mList needs
            // at least fifteen values, and fewer cause an IndexOutOfBoundsException that the
            // JSONException catch does not handle.
            for (int i = 0; i < mList.size(); i++) {
                // Any value other than A to D checks option E. Because setChecked fires the rg_one
                // listener, tv_one is set to the letter again and the score one is assigned.
                String selectone = mList.get(0);
                tv_one.setText(selectone);
                if (selectone.equals("A")) {
                    rb_one_a.setChecked(true);
                } else if (selectone.equals("B")) {
                    rb_one_b.setChecked(true);
                } else if (selectone.equals("C")) {
                    rb_one_c.setChecked(true);
                } else if (selectone.equals("D")) {
                    rb_one_d.setChecked(true);
                } else {
                    rb_one_e.setChecked(true);
                }

                // No else branch: a value outside A to D checks nothing, so tv_two shows the raw
                // value while two stays -1 and still counts in the sum.
                String selectwo = mList.get(1);
                tv_two.setText(selectwo);
                if (selectwo.equals("A")) {
                    rb_two_a.setChecked(true);
                } else if (selectwo.equals("B")) {
                    rb_two_b.setChecked(true);
                } else if (selectwo.equals("C")) {
                    rb_two_c.setChecked(true);
                } else if (selectwo.equals("D")) {
                    rb_two_d.setChecked(true);
                }

                // Like question 1, an unmatched value falls back to option E.
                String selectthree = mList.get(2);
                tv_three.setText(selectthree);
                if (selectthree.equals("A")) {
                    rb_three_a.setChecked(true);
                } else if (selectthree.equals("B")) {
                    rb_three_b.setChecked(true);
                } else if (selectthree.equals("C")) {
                    rb_three_c.setChecked(true);
                } else if (selectthree.equals("D")) {
                    rb_three_d.setChecked(true);
                } else {
                    rb_three_e.setChecked(true);
                }

                String selectFour = mList.get(3);
                tv_four.setText(selectFour);
                if (selectFour.equals("A")) {
                    rb_four_a.setChecked(true);
                } else if (selectFour.equals("B")) {
                    rb_four_b.setChecked(true);
                } else if (selectFour.equals("C")) {
                    rb_four_c.setChecked(true);
                } else if (selectFour.equals("D")) {
                    rb_four_d.setChecked(true);
                }

                String selectFive = mList.get(4);
                tv_five.setText(selectFive);
                if (selectFive.equals("A")) {
                    rb_five_a.setChecked(true);
                } else if (selectFive.equals("B")) {
                    rb_five_b.setChecked(true);
                } else if (selectFive.equals("C")) {
                    rb_five_c.setChecked(true);
                } else if (selectFive.equals("D")) {
                    rb_five_d.setChecked(true);
                }

                String selectSix = mList.get(5);
                tv_six.setText(selectSix);
                if (selectSix.equals("A")) {
                    rb_six_a.setChecked(true);
                } else if (selectSix.equals("B")) {
                    rb_six_b.setChecked(true);
                } else if (selectSix.equals("C")) {
                    rb_six_c.setChecked(true);
                } else if (selectSix.equals("D")) {
                    rb_six_d.setChecked(true);
                }

                String selectSeven = mList.get(6);
                tv_seven.setText(selectSeven);
                if (selectSeven.equals("A")) {
                    rb_seven_a.setChecked(true);
                } else if (selectSeven.equals("B")) {
                    rb_seven_b.setChecked(true);
                } else if (selectSeven.equals("C")) {
                    rb_seven_c.setChecked(true);
                } else if (selectSeven.equals("D")) {
                    rb_seven_d.setChecked(true);
                }

                String selectEight = mList.get(7);
                tv_eight.setText(selectEight);
                if (selectEight.equals("A")) {
                    rb_eight_a.setChecked(true);
                } else if (selectEight.equals("B")) {
                    rb_eight_b.setChecked(true);
                } else if (selectEight.equals("C")) {
                    rb_eight_c.setChecked(true);
                } else if (selectEight.equals("D")) {
                    rb_eight_d.setChecked(true);
                }

                // Unmatched values fall back to option E here as well.
                String selectNine = mList.get(8);
                tv_nine.setText(selectNine);
                if (selectNine.equals("A")) {
                    rb_nine_a.setChecked(true);
                } else if (selectNine.equals("B")) {
                    rb_nine_b.setChecked(true);
                } else if (selectNine.equals("C")) {
                    rb_nine_c.setChecked(true);
                } else if (selectNine.equals("D")) {
                    rb_nine_d.setChecked(true);
                } else {
                    rb_nine_e.setChecked(true);
                }

                // Only three options exist, so any value other than A, B or C leaves the group
                // unchecked and ten at -1.
                String selectTen = mList.get(9);
                tv_ten.setText(selectTen);
                if (selectTen.equals("A")) {
                    rb_ten_a.setChecked(true);
                } else if (selectTen.equals("B")) {
                    rb_ten_b.setChecked(true);
                } else if (selectTen.equals("C")) {
                    rb_ten_c.setChecked(true);
                }

                // Unmatched values fall back to option E.
                String selectEleven = mList.get(10);
                tv_eleven.setText(selectEleven);
                if (selectEleven.equals("A")) {
                    rb_eleven_a.setChecked(true);
                } else if (selectEleven.equals("B")) {
                    rb_eleven_b.setChecked(true);
                } else if (selectEleven.equals("C")) {
                    rb_eleven_c.setChecked(true);
                } else if (selectEleven.equals("D")) {
                    rb_eleven_d.setChecked(true);
                } else {
                    rb_eleven_e.setChecked(true);
                }

                String selectTwelve = mList.get(11);
                tv_twelve.setText(selectTwelve);
                if (selectTwelve.equals("A")) {
                    rb_twelve_a.setChecked(true);
                } else if (selectTwelve.equals("B")) {
                    rb_twelve_b.setChecked(true);
                } else if (selectTwelve.equals("C")) {
                    rb_twelve_c.setChecked(true);
                } else if (selectTwelve.equals("D")) {
                    rb_twelve_d.setChecked(true);
                }

                String selectThirteen = mList.get(12);
                tv_thirteen.setText(selectThirteen);
                if (selectThirteen.equals("A")) {
                    rb_thirteen_a.setChecked(true);
                } else if (selectThirteen.equals("B")) {
                    rb_thirteen_b.setChecked(true);
                } else if (selectThirteen.equals("C")) {
                    rb_thirteen_c.setChecked(true);
                } else if (selectThirteen.equals("D")) {
                    rb_thirteen_d.setChecked(true);
                }

                // Unmatched values fall back to option E.
                String selectFourteen = mList.get(13);
                tv_fourteen.setText(selectFourteen);
                if (selectFourteen.equals("A")) {
                    rb_fourteen_a.setChecked(true);
                } else if (selectFourteen.equals("B")) {
                    rb_fourteen_b.setChecked(true);
                } else if (selectFourteen.equals("C")) {
                    rb_fourteen_c.setChecked(true);
                } else if (selectFourteen.equals("D")) {
                    rb_fourteen_d.setChecked(true);
                } else {
                    rb_fourteen_e.setChecked(true);
                }

                String selectFifteen = mList.get(14);
                tv_fifteen.setText(selectFifteen);
                if (selectFifteen.equals("A")) {
                    rb_fifteen_a.setChecked(true);
                } else if (selectFifteen.equals("B")) {
                    rb_fifteen_b.setChecked(true);
                } else if (selectFifteen.equals("C")) {
                    rb_fifteen_c.setChecked(true);
                } else if (selectFifteen.equals("D")) {
                    rb_fifteen_d.setChecked(true);
                }
            }

        } catch (JSONException e) {
            // Parsing stops at the first missing key, so any questions after that point keep their
            // defaults.
            e.printStackTrace();
        }
    }

    /**
     * Registers the click handlers and the fifteen radio-group listeners. Each listener maps the
     * checked button to a letter shown in the tv_ field and a score stored in an int field;
     * upLoadData later adds those scores.
     */
    private void initClick() {
        bt_next_two.setOnClickListener(this);

        iv_qianzi.setOnClickListener(this);

        tv_qianzi.setOnClickListener(this);
        // The hint label starts hidden; the signature image itself takes the taps.
        tv_qianzi.setVisibility(View.GONE);

        // Scores for question 1 are A=5, B=4, C=3, D=3, E=0.
        rg_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_one_a.getId()) {
                    tv_one.setText("A");
                    one = 5;
                } else if (checkedId == rb_one_b.getId()) {
                    tv_one.setText("B");
                    one = 4;
                } else if (checkedId == rb_one_c.getId()) {
                    tv_one.setText("C");
                    one = 3;
                } else if (checkedId == rb_one_d.getId()) {
                    tv_one.setText("D");
                    one = 3;
                } else if (checkedId == rb_one_e.getId()) {
                    tv_one.setText("E");
                    one = 0;
                }


            }
        });


        // Question 2 scores A=2, B=6, C=8, D=10; questions 5, 7, 8 and 12 use the same table.
        rg_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_two_a.getId()) {
                    tv_two.setText("A");
                    two = 2;
                } else if (checkedId == rb_two_b.getId()) {
                    tv_two.setText("B");
                    two = 6;
                } else if (checkedId == rb_two_c.getId()) {
                    tv_two.setText("C");
                    two = 8;
                } else if (checkedId == rb_two_d.getId()) {
                    tv_two.setText("D");
                    two = 10;
                }
            }
        });


        // Scores rise with the letter: A=1 up to E=5.
        rg_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_three_a.getId()) {
                    tv_three.setText("A");
                    three = 1;
                } else if (checkedId == rb_three_b.getId()) {
                    tv_three.setText("B");
                    three = 2;
                } else if (checkedId == rb_three_c.getId()) {
                    tv_three.setText("C");
                    three = 3;
                } else if (checkedId == rb_three_d.getId()) {
                    tv_three.setText("D");
                    three = 4;
                } else if (checkedId == rb_three_e.getId()) {
                    tv_three.setText("E");
                    three = 5;
                }

            }
        });

        // Scores fall with the letter: A=5, B=4, C=3, D=2.
        rg_four.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_four_a.getId()) {
                    tv_four.setText("A");
                    four = 5;
                } else if (checkedId == rb_four_b.getId()) {
                    tv_four.setText("B");
                    four = 4;
                } else if (checkedId == rb_four_c.getId()) {
                    tv_four.setText("C");
                    four = 3;
                } else if (checkedId == rb_four_d.getId()) {
                    tv_four.setText("D");
                    four = 2;
                }

            }
        });

        rg_five.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_five_a.getId()) {
                    tv_five.setText("A");
                    five = 2;
                } else if (checkedId == rb_five_b.getId()) {
                    tv_five.setText("B");
                    five = 6;
                } else if (checkedId == rb_five_c.getId()) {
                    tv_five.setText("C");
                    five = 8;
                } else if (checkedId == rb_five_d.getId()) {
                    tv_five.setText("D");
                    five = 10;
                }

            }
        });

        // A, B and C all score 5 and D scores 0, so only D changes the total.
        rg_six.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_six_a.getId()) {
                    tv_six.setText("A");
                    six = 5;
                } else if (checkedId == rb_six_b.getId()) {
                    tv_six.setText("B");
                    six = 5;
                } else if (checkedId == rb_six_c.getId()) {
                    tv_six.setText("C");
                    six = 5;
                } else if (checkedId == rb_six_d.getId()) {
                    tv_six.setText("D");
                    six = 0;
                }
            }
        });

        rg_seven.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_seven_a.getId()) {
                    tv_seven.setText("A");
                    seven = 2;
                } else if (checkedId == rb_seven_b.getId()) {
                    tv_seven.setText("B");
                    seven = 6;
                } else if (checkedId == rb_seven_c.getId()) {
                    tv_seven.setText("C");
                    seven = 8;
                } else if (checkedId == rb_seven_d.getId()) {
                    tv_seven.setText("D");
                    seven = 10;
                }
            }
        });

        rg_eight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_eight_a.getId()) {
                    tv_eight.setText("A");
                    eight = 2;
                } else if (checkedId == rb_eight_b.getId()) {
                    tv_eight.setText("B");
                    eight = 6;
                } else if (checkedId == rb_eight_c.getId()) {
                    tv_eight.setText("C");
                    eight = 8;
                } else if (checkedId == rb_eight_d.getId()) {
                    tv_eight.setText("D");
                    eight = 10;
                }

            }
        });

        // A=2, B=3, C=4, D=5, while E drops to 0.
        rg_nine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_nine_a.getId()) {
                    tv_nine.setText("A");
                    nine = 2;
                } else if (checkedId == rb_nine_b.getId()) {
                    tv_nine.setText("B");
                    nine = 3;
                } else if (checkedId == rb_nine_c.getId()) {
                    tv_nine.setText("C");
                    nine = 4;
                } else if (checkedId == rb_nine_d.getId()) {
                    tv_nine.setText("D");
                    nine = 5;
                } else if (checkedId == rb_nine_e.getId()) {
                    tv_nine.setText("E");
                    nine = 0;
                }

            }
        });

        // A=3, B=4, C=5.
        rg_ten.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_ten_a.getId()) {
                    tv_ten.setText("A");
                    ten = 3;
                } else if (checkedId == rb_ten_b.getId()) {
                    tv_ten.setText("B");
                    ten = 4;
                } else if (checkedId == rb_ten_c.getId()) {
                    tv_ten.setText("C");
                    ten = 5;
                }
            }
        });

        // Same rising table as question 3, A=1 to E=5.
        rg_eleven.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_eleven_a.getId()) {
                    tv_eleven.setText("A");
                    eleven = 1;
                } else if (checkedId == rb_eleven_b.getId()) {
                    tv_eleven.setText("B");
                    eleven = 2;
                } else if (checkedId == rb_eleven_c.getId()) {
                    tv_eleven.setText("C");
                    eleven = 3;
                } else if (checkedId == rb_eleven_d.getId()) {
                    tv_eleven.setText("D");
                    eleven = 4;
                } else if (checkedId == rb_eleven_e.getId()) {
                    tv_eleven.setText("E");
                    eleven = 5;
                }

            }
        });

        rg_twelve.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_twelve_a.getId()) {
                    tv_twelve.setText("A");
                    twelve = 2;
                } else if (checkedId == rb_twelve_b.getId()) {
                    tv_twelve.setText("B");
                    twelve = 6;
                } else if (checkedId == rb_twelve_c.getId()) {
                    tv_twelve.setText("C");
                    twelve = 8;
                } else if (checkedId == rb_twelve_d.getId()) {
                    tv_twelve.setText("D");
                    twelve = 10;
                }

            }
        });

        // A=2, B=3, C=4, D=5.
        rg_thirteen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_thirteen_a.getId()) {
                    tv_thirteen.setText("A");
                    thirteen = 2;
                } else if (checkedId == rb_thirteen_b.getId()) {
                    tv_thirteen.setText("B");
                    thirteen = 3;
                } else if (checkedId == rb_thirteen_c.getId()) {
                    tv_thirteen.setText("C");
                    thirteen = 4;
                } else if (checkedId == rb_thirteen_d.getId()) {
                    tv_thirteen.setText("D");
                    thirteen = 5;
                }

            }
        });

        // The table is not in letter order: A=3, B=5, C=4, D=2, E=1.
        rg_fourteen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_fourteen_a.getId()) {
                    tv_fourteen.setText("A");
                    fourteen = 3;
                } else if (checkedId == rb_fourteen_b.getId()) {
                    tv_fourteen.setText("B");
                    fourteen = 5;
                } else if (checkedId == rb_fourteen_c.getId()) {
                    tv_fourteen.setText("C");
                    fourteen = 4;
                } else if (checkedId == rb_fourteen_d.getId()) {
                    tv_fourteen.setText("D");
                    fourteen = 2;
                } else if (checkedId == rb_fourteen_e.getId()) {
                    tv_fourteen.setText("E");
                    fourteen = 1;
                }

            }
        });


        // C jumps to 4, giving A=1, B=2, C=4, D=5.
        rg_fifteen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_fifteen_a.getId()) {
                    tv_fifteen.setText("A");
                    fifteen = 1;
                } else if (checkedId == rb_fifteen_b.getId()) {
                    tv_fifteen.setText("B");
                    fifteen = 2;
                } else if (checkedId == rb_fifteen_c.getId()) {
                    tv_fifteen.setText("C");
                    fifteen = 4;
                } else if (checkedId == rb_fifteen_d.getId()) {
                    tv_fifteen.setText("D");
                    fifteen = 5;
                }

            }
        });


    }

    /**
     * Titles the layout's toolbar and makes its navigation icon close this screen without
     * submitting.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPenModifyAccountTwoActivity.this.finish();
            }
        });
    }

    /**
     * Routes taps for the next button and both signature views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_two://下一步

                // isClick true means a new picture was chosen this session, so its file is
                // uploaded (type 1); otherwise the stored signature location is resent (type 0).
                if (isClick) {
                    // 提交至服务器
                    upLoadData(1);


                } else {
                    // 提交至服务器
                    upLoadData(0);

                }
                break;
            // The image and its hint label open the same picture-source sheet.
            case R.id.iv_qianzi://签字图片
                imageDialog();
                break;
            case R.id.tv_qianzi://签字图片
                imageDialog();
                break;

        }
    }

    /**
     * Offers gallery (position 0) or camera (any other position). On API 23 and later the camera
     * path first requests the CAMERA permission, and onRequestPermissionsResult resumes it once
     * granted.
     */
    private void imageDialog() {
        String[] stringItems = {"相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(OPenModifyAccountTwoActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                if (position == 0) {
                    startActionPickCrop();//调用相册
                } else {
                    //版本判断
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(OPenModifyAccountTwoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
                        } else {
                            startActionCamera();//调用照相机
                        }
                    } else {
                        startActionCamera();

                    }
                }
                // The sheet closes after either choice, including while a permission prompt is
                // pending.
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads only the first result, matching the single permission requested in imageDialog; a
     * denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        if (permsRequestCode == PERMISSION_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActionCamera();
            }
        }
    }

    //调用系统相册
    private void startActionPickCrop() {
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, GARLLY_REQUEST_CODE);
    }

    //调用系统相机
    private void startActionCamera() {
        // 调用相机
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temporary file gets a Constant.TEMP_PICTURE prefix, a generated middle part and a
        // ".jpg" suffix inside the cachefiles folder under Constant.FILE_DIR.
        FileUtils fileUtils = new FileUtils();
        File file = null;
        try {
            file = File.createTempFile(Constant.TEMP_PICTURE, ".jpg",
                    fileUtils.creatSDDir(Constant.FILE_DIR + File.separator + "cachefiles")); // 创建临时文件

        } catch (IOException e) {
            // Without a target file the camera is not launched at all.
            e.printStackTrace();
            return;
        }
        // Stored in a field because the camera writes to this path and onActivityResult reads it
        // later.
        picPath = file.getPath();

        if (Build.VERSION.SDK_INT < 24) {
            // 判断版本是否为7.0
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match a FileProvider declared for this package with the
            // ".fileProvider" suffix, or getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Handles only RESULT_OK; a cancelled pick or capture leaves the image, file_path_sign and
     * isClick unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String[] filePathColumn;
        Cursor cursor = null;
        Bitmap mBitmap;
        BitmapFactory.Options options;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0:
                        // For the gallery result, data is expected to be non-null and carry the
                        // picked image's Uri.
                        Uri uri_garlly = data.getData();
                        String picturePath_high = "";
                        // Queries the MediaStore DATA column to turn the content Uri into a file
                        // path; if the query returns null, the path stays empty and decoding below
                        // yields null.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 好像是android多媒体数据库的封装接口，具体的看Android文档
                        cursor = getContentResolver().query(uri_garlly, proj, null, null, null);

                        // 这里开始的第二部分，获取图片的路径：
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(proj[0]);
                            // The cursor must be moved onto its first row before getString can
                            // read the column.
                            cursor.moveToFirst();

                            picturePath_high = cursor.getString(column_index);
                            cursor.close();
                        }

                        file_path_sign = picturePath_high;

                        // inSampleSize 2 halves width and height, e.g. a 4000x3000 photo decodes
                        // as 2000x1500, a quarter of the pixels.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        mBitmap = BitmapFactory.decodeFile(file_path_sign, options);
                        if (mBitmap != null) {
                            tv_qianzi.setVisibility(View.GONE);
                        }
                        // Called even when decoding failed, in which case the image view is
                        // cleared.
                        iv_qianzi.setImageBitmap(mBitmap);
                        // isClick becomes true whether or not decoding succeeded, so the next
                        // submit attaches file_path_sign as a file.
                        isClick = true;
                        break;
                    case 1:
                        // The camera result is read from the path saved in startActionCamera
                        // rather than from data, since the photo was written to EXTRA_OUTPUT.
                        file_path_sign = picPath;
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        mBitmap = BitmapFactory.decodeFile(file_path_sign, options);
                        if (mBitmap != null) {
                            tv_qianzi.setVisibility(View.GONE);
                        }
                        iv_qianzi.setImageBitmap(mBitmap);
                        isClick = true;
                        break;
                }
        }
    }

    /**
     * Validates in a fixed order and returns at the first failure: document number, then questions
     * 1 to 15, then connectivity. It then sums the scores and posts name, number, fifteen answer
     * letters, the total and the signature to the qa endpoint.
     */
    private void upLoadData(int type) {
        // The access token comes from preferences and goes into the URL query below.
        String token = PrefUtils.getString("Token", "", this);
        String name = et_name.getText().toString().trim();
        String card_Id = et_document_number.getText().toString().trim();
        String one_score = tv_one.getText().toString().trim();
        String two_score = tv_two.getText().toString().trim();
        String three_score = tv_three.getText().toString().trim();
        String four_score = tv_four.getText().toString().trim();
        String five_score = tv_five.getText().toString().trim();
        String six_score = tv_six.getText().toString().trim();
        String seven_score = tv_seven.getText().toString().trim();
        String eight_score = tv_eight.getText().toString().trim();
        String nine_score = tv_nine.getText().toString().trim();
        String ten_score = tv_ten.getText().toString().trim();
        String eleven_score = tv_eleven.getText().toString().trim();
        String twelve_score = tv_twelve.getText().toString().trim();
        String thirteen_score = tv_thirteen.getText().toString().trim();
        String fourteen_score = tv_fourteen.getText().toString().trim();
        String fifteen_score = tv_fifteen.getText().toString().trim();
        // The ID-card check runs only for that document type; IDCardValidate returns an error
        // message, and an empty string means the number passed.
        String pros = "身份证".equals(document_type) ? EditCheckUtil.IDCardValidate(card_Id) : "";
        if (!pros.isEmpty()) {
            PromptUtlis.Prompt(OPenModifyAccountTwoActivity.this, pros, et_document_number);
            return;
        }
        // Reached for other document types too, so an empty number is always rejected.
        if (CommonTools.isNull(card_Id)) {
            PromptUtlis.Prompt(this, "身份证号不能为空", et_document_number);
            return;
        }
        // The tv_ texts stay empty until a choice or a restored answer sets them, so each empty
        // one means that question has not been answered.
        if (one_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第一题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (two_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第二题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (three_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第三题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (four_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第四题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (five_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第五题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (six_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第六题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (seven_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第七题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (eight_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第八题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (nine_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第九题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (ten_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第十题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (eleven_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第十一题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (twelve_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第十二题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (thirteen_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第十三题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fourteen_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第十四题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fifteen_score.isEmpty()) {
            Toasty.info(OPenModifyAccountTwoActivity.this, "请选择第十五题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after validation so form errors are reported even when offline.
        if (!NetworkUtils.isConnected(this)) {
            NetworkUtils.showNetworkErrorSnackBar(this, lin_two_open, "网络错误,请检查网络", "设置");
            return;
        }

        // With every group checked the total ranges from 21 to 100; all-A answers give
        // 5+2+1+5+2+5+2+2+2+3+1+2+2+3+1 = 38.
        int score = one + two + three + four + five + six + seven + eight + nine + ten + eleven + twelve + thirteen + fourteen + fifteen;
        Log.e("score", score + "");
        String mScore = String.valueOf(score);
        // mProgressDialog comes from BaseActivity and is dismissed in onCompleted.
        mProgressDialog.show();
        String url = Constant.SERVER_URL + "/v1/open/qa?access-token=" + token;

        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("name", name);
        params.addBodyParameter("card_id", card_Id);
        // Answers are sent as letters; the numeric total travels only in qa_mark.
        params.addBodyParameter("qa[][1]", one_score);
        params.addBodyParameter("qa[][2]", two_score);
        params.addBodyParameter("qa[][3]", three_score);
        params.addBodyParameter("qa[][4]", four_score);
        params.addBodyParameter("qa[][5]", five_score);
        params.addBodyParameter("qa[][6]", six_score);
        params.addBodyParameter("qa[][7]", seven_score);
        params.addBodyParameter("qa[][8]", eight_score);
        params.addBodyParameter("qa[][9]", nine_score);
        params.addBodyParameter("qa[][10]", ten_score);
        params.addBodyParameter("qa[][11]", eleven_score);
        params.addBodyParameter("qa[][12]", twelve_score);
        params.addBodyParameter("qa[][13]", thirteen_score);
        params.addBodyParameter("qa[][14]", fourteen_score);
        params.addBodyParameter("qa[][15]", fifteen_score);
        params.addBodyParameter("qa_mark", mScore);
        // Type 1 attaches the new picture as the multipart file field "sign" with content type
        // "image"; type 0 sends only the stored base URL and path parts.
        if (type == 1) {
            Log.e("type", type + "");
            params.addBodyParameter("sign", new File(file_path_sign), "image");
            params.setMultipart(true);
        } else if (type == 0) {
            Log.e("type", type + "");
            params.addBodyParameter("sign[base_url]", sign_base_url);
            params.addBodyParameter("sign[path]", sign_path);

        }

        // The tag string must equal the one onCompleted compares against, or the response is
        // ignored.
        new NewXutils().sendPostToServer(params, this, "上传文本图片接口");
    }

    /**
     * Handles the response of the upload started in upLoadData, matched by its tag. On success it
     * saves the name, document number, signature URL and rating to preferences and opens the next
     * step.
     */
    public void onCompleted(String json, boolean isSuccess, String tag) {
        // The dialog is closed first so it is dismissed on every outcome, including failures.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (!isSuccess) {
            Toasty.info(this, "无法连接服务器", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tag.equals("上传文本图片接口")) {
            Log.e("result", json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A false success flag ends here silently, leaving the user on this screen to try
                // again.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    String sign_base_url = jsonObject1.getString("sign_base_url");
                    String sign_path = jsonObject1.getString("sign_path");
                    String aptness = jsonObject1.getString("aptness");
                    // The server returns the signature's base URL and path separately; they are
                    // joined with "/" the same way as in initView.
                    String sign_url = sign_base_url + "/" + sign_path;


                    // Values are read again from the fields because the locals of upLoadData are
                    // gone by now.
                    String names = et_name.getText().toString().trim();
                    String card_Id = et_document_number.getText().toString().trim();
                    PrefUtils.putString("names", names, this);
                    PrefUtils.putString("card_Id", card_Id, this);
                    PrefUtils.putString("image_sign", sign_url, this);
                    PrefUtils.putString("aptness", aptness, this);

                    Intent intent = new Intent(OPenModifyAccountTwoActivity.this, OPenModifyAccountThreeActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so back from the next step
                    // does not return to the questionnaire.
                    finish();
                }
            } catch (JSONException e) {
                // A response without the expected keys is only logged, and navigation does not
                // happen.
                e.printStackTrace();
            }
        }
    }
}
