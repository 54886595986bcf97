/*
 * The second account-opening step: it shows the applicant's name, today's date and an ID number
 * from the launching intent, runs a fifteen-question suitability quiz, collects a signature photo
 * and uploads everything to the server. Each question's RadioGroup listener writes two things: a
 * letter into its tv_ TextView and a score into the matching int field. upLoadData reads the
 * letters to decide whether every question is answered and sums the ints into one total. The
 * signature comes from the gallery or the camera; the camera may need a runtime permission first,
 * and onActivityResult stores the image path in file_path_sign. After a successful POST,
 * onCompleted saves the returned fields to preferences and moves on to OPenAccountThreeActivity.
 */
package com.jallerio.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.R;
import com.jallerio.dialog.listener.OnOperItemClickL;
import com.jallerio.dialog.widget.ActionSheetDialog;
import com.jallerio.file.FileUtils;
import com.jallerio.file.ImageUtils;
import com.jallerio.network.NewXutils;
import com.jallerio.utlis.CommonTools;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.DateUtils;
import com.jallerio.utlis.EditCheckUtil;
import com.jallerio.utlis.NetworkUtils;
import com.jallerio.utlis.PrefUtils;
import com.jallerio.utlis.PromptUtlis;
import com.jallerio.utlis.Toasty;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The view fields below are looked up by id in this layout, so every annotated id has to exist in
 * it.
 */
@ContentView(R.layout.activity_open_account_two)
public class OPenAccountTwoActivity extends BaseActivity  implements View.OnClickListener {

    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    /**
     * Prompt view that opens the gallery/camera sheet; onActivityResult hides it once a signature
     * image decodes.
     */
    @ViewInject(R.id.tv_qianzi)
    TextView tv_qianzi;
    /**
     * Shows the decoded signature, and on tap opens BigImgActivity with file_path_sign.
     */
    @ViewInject(R.id.iv_qianzi)
    ImageView iv_qianzi;
    @ViewInject(R.id.bt_next_two)
    Button bt_next_two;
    /**
     * Filled from the "name" extra in onCreate; upLoadData submits its trimmed text and
     * onCompleted saves it to preferences.
     */
    @ViewInject(R.id.et_two_name)
    TextView et_name;
    /**
     * Shows DateUtils.getNowDates() from onCreate; its text is not part of the upload.
     */
    @ViewInject(R.id.et_day)
    TextView et_day;
    /**
     * Prefilled and locked only for the ID-card type; its trimmed text is sent as card_id and
     * later saved as card_Id.
     */
    @ViewInject(R.id.et_two_document_number)
    EditText et_document_number;
    /**
     * Parent view the network-error snackbar attaches to when upLoadData finds no connection.
     */
    @ViewInject(R.id.lin_two_open)
    LinearLayout lin_two_open;
    //问题1选项
    @ViewInject(R.id.rb_one_a)
    RadioButton rb_one_a;
    @ViewInject(R.id.rb_one_b)
    RadioButton rb_one_b;
    @ViewInject(R.id.rb_one_c)
    RadioButton rb_one_c;
    @ViewInject(R.id.rb_one_d)
    RadioButton rb_one_d;
    @ViewInject(R.id.rb_one_e)
    RadioButton rb_one_e;
    /**
     * Each rg_ group gets its listener in initClick and feeds one tv_ letter view and one int
     * score field.
     */
    @ViewInject(R.id.rg_one)
    RadioGroup rg_one;
    //问题2选项
    @ViewInject(R.id.rb_two_a)
    RadioButton rb_two_a;
    @ViewInject(R.id.rb_two_b)
    RadioButton rb_two_b;
    @ViewInject(R.id.rb_two_c)
    RadioButton rb_two_c;
    @ViewInject(R.id.rb_two_d)
    RadioButton rb_two_d;
    @ViewInject(R.id.rg_two)
    RadioGroup rg_two;
    //问题3选项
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
    @ViewInject(R.id.rg_three)
    RadioGroup rg_three;
    //问题4选项
    @ViewInject(R.id.rb_four_a)
    RadioButton rb_four_a;
    @ViewInject(R.id.rb_four_b)
    RadioButton rb_four_b;
    @ViewInject(R.id.rb_four_c)
    RadioButton rb_four_c;
    @ViewInject(R.id.rb_four_d)
    RadioButton rb_four_d;
    @ViewInject(R.id.rg_four)
    RadioGroup rg_four;
    //问题5选项
    @ViewInject(R.id.rb_five_a)
    RadioButton rb_five_a;
    @ViewInject(R.id.rb_five_b)
    RadioButton rb_five_b;
    @ViewInject(R.id.rb_five_c)
    RadioButton rb_five_c;
    @ViewInject(R.id.rb_five_d)
    RadioButton rb_five_d;
    @ViewInject(R.id.rg_five)
    RadioGroup rg_five;
    //问题6选项
    @ViewInject(R.id.rb_six_a)
    RadioButton rb_six_a;
    @ViewInject(R.id.rb_six_b)
    RadioButton rb_six_b;
    @ViewInject(R.id.rb_six_c)
    RadioButton rb_six_c;
    @ViewInject(R.id.rb_six_d)
    RadioButton rb_six_d;
    @ViewInject(R.id.rg_six)
    RadioGroup rg_six;
    //问题7选项
    @ViewInject(R.id.rb_seven_a)
    RadioButton rb_seven_a;
    @ViewInject(R.id.rb_seven_b)
    RadioButton rb_seven_b;
    @ViewInject(R.id.rb_seven_c)
    RadioButton rb_seven_c;
    @ViewInject(R.id.rb_seven_d)
    RadioButton rb_seven_d;
    @ViewInject(R.id.rg_seven)
    RadioGroup rg_seven;
    //问题8选项
    @ViewInject(R.id.rb_eight_a)
    RadioButton rb_eight_a;
    @ViewInject(R.id.rb_eight_b)
    RadioButton rb_eight_b;
    @ViewInject(R.id.rb_eight_c)
    RadioButton rb_eight_c;
    @ViewInject(R.id.rb_eight_d)
    RadioButton rb_eight_d;
    @ViewInject(R.id.rg_eight)
    RadioGroup rg_eight;
    //问题9选项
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
    @ViewInject(R.id.rg_nine)
    RadioGroup rg_nine;
    //问题10选项
    @ViewInject(R.id.rb_ten_a)
    RadioButton rb_ten_a;
    @ViewInject(R.id.rb_ten_b)
    RadioButton rb_ten_b;
    @ViewInject(R.id.rb_ten_c)
    RadioButton rb_ten_c;
    @ViewInject(R.id.rg_ten)
    RadioGroup rg_ten;
    //问题11选项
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
    @ViewInject(R.id.rg_eleven)
    RadioGroup rg_eleven;
    //问题12选项
    @ViewInject(R.id.rb_twelve_a)
    RadioButton rb_twelve_a;
    @ViewInject(R.id.rb_twelve_b)
    RadioButton rb_twelve_b;
    @ViewInject(R.id.rb_twelve_c)
    RadioButton rb_twelve_c;
    @ViewInject(R.id.rb_twelve_d)
    RadioButton rb_twelve_d;
    @ViewInject(R.id.rg_twelve)
    RadioGroup rg_twelve;
    //问题13选项
    @ViewInject(R.id.rb_thirteen_a)
    RadioButton rb_thirteen_a;
    @ViewInject(R.id.rb_thirteen_b)
    RadioButton rb_thirteen_b;
    @ViewInject(R.id.rb_thirteen_c)
    RadioButton rb_thirteen_c;
    @ViewInject(R.id.rb_thirteen_d)
    RadioButton rb_thirteen_d;
    @ViewInject(R.id.rg_thirteen)
    RadioGroup rg_thirteen;
    //问题14选项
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
    @ViewInject(R.id.rg_fourteen)
    RadioGroup rg_fourteen;
    //问题15选项
    @ViewInject(R.id.rb_fifteen_a)
    RadioButton rb_fifteen_a;
    @ViewInject(R.id.rb_fifteen_b)
    RadioButton rb_fifteen_b;
    @ViewInject(R.id.rb_fifteen_c)
    RadioButton rb_fifteen_c;
    @ViewInject(R.id.rb_fifteen_d)
    RadioButton rb_fifteen_d;
    @ViewInject(R.id.rg_fifteen)
    RadioGroup rg_fifteen;
    //适当性评估每个问题对应的项目选项
    @ViewInject(R.id.tv_one)
    TextView tv_one;
    /**
     * The tv_ views start out as the "answered" markers: upLoadData treats an empty one as an
     * unanswered question and sends its letter as the answer.
     */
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
     * Used only as the request code of the camera permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA = 10086;
    /**
     * onActivityResult switches on the literals 0 and 1, not on these fields, so changing either
     * value here breaks the gallery/camera dispatch.
     */
    private static int CAMERA_REQUEST_CODE = 1;// 照相的Activity的结果的标识
    private static int GARLLY_REQUEST_CODE=0;

    /**
     * Set by startActionCamera to the temp file the camera writes into, then copied into
     * file_path_sign when the camera result arrives.
     */
    private String picPath = null;
    /**
     * Shared by the gallery and camera launchers; onCreate declares a local of the same name, so
     * this field is not set there.
     */
    Intent intent;
    /**
     * Filled by getViewGroupBitmap; onActivityResult decodes into locals and does not touch it.
     */
    Bitmap bitmap;
    /**
     * Read in onCreate to lock the number field and in upLoadData to decide whether ID-card
     * validation runs.
     */
    String document_type;
    /**
     * Used only by onCreate to prefill the views; upLoadData declares locals with these names that
     * read the views instead.
     */
    String document_number;
    String name;
    /**
     * Score per question, -1 until that question's listener fires. Over all fifteen answered, the
     * total ranges from 21 (every lowest option) to 100 (every highest). Choosing A everywhere
     * gives 5+2+1+5+2+5+2+2+2+3+1+2+2+3+1 = 38.
     */
    int one=-1,two=-1,three=-1,four=-1,five=-1,six=-1,seven=-1,eight=-1,nine=-1,ten=-1,eleven=-1,twelve=-1,thirteen=-1,
            fourteen=-1,fifteen=-1;
    /**
     * Empty means no signature yet; upLoadData refuses to submit while it is empty, and the image
     * viewer receives it as is.
     */
    String file_path_sign = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras from the launching intent; "name" and "document_number" may be null,
        // and setText on the views accepts that.
        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        et_name.setText(name);
        document_type=intent.getStringExtra("document_type");
        document_number=intent.getStringExtra("document_number");
        // The number is filled in and locked only for the ID-card document type. For any other
        // type the user must type it, and upLoadData validates it as an ID card only for that
        // type. A missing "document_type" extra makes this line throw.
        if(document_type.equals("身份证")){
            et_document_number.setText(document_number);
            et_document_number.setFocusable(false);
            et_document_number.setFocusableInTouchMode(false);
        }
        // Only the date on screen is set here; the server request does not carry it.
        String nowDates= DateUtils.getNowDates();
        et_day.setText(nowDates);

        // Both setups run after the views have been filled in, since they only wire listeners onto
        // existing views.
        initToolbar();
        initClick();

    }
    //题目选项点击
    private void initClick() {
        // The button, the signature image and its prompt all go through this activity's onClick.
        bt_next_two.setOnClickListener(this);
        iv_qianzi.setOnClickListener(this);
        tv_qianzi.setOnClickListener(this);
        // Options A to E score 5, 4, 3, 3, 0; C and D share a score but send different letters. An
        // id that matches none of the branches changes nothing.
        rg_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_one_a.getId()){
                    tv_one.setText("A");
                    one=5;
                } else if (checkedId==rb_one_b.getId()){
                    tv_one.setText("B");
                    one=4;
                } else if (checkedId==rb_one_c.getId()){
                    tv_one.setText("C");
                    one=3;
                }else if (checkedId==rb_one_d.getId()){
                    tv_one.setText("D");
                    one=3;
                }else if (checkedId==rb_one_e.getId()){
                    tv_one.setText("E");
                    one=0;
                }
            }
        });

        // Four options scored 2, 6, 8, 10; questions five, seven, eight and twelve use the same
        // scale, so these five questions carry up to 50 of the 100 points.
        rg_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_two_a.getId()){
                    tv_two.setText("A");
                    two=2;
                } else if (checkedId==rb_two_b.getId()){
                    tv_two.setText("B");
                    two=6;
                } else if (checkedId==rb_two_c.getId()){
                    tv_two.setText("C");
                    two=8;
                }else if (checkedId==rb_two_d.getId()){
                    tv_two.setText("D");
                    two=10;
                }
            }
        });

        // Five options scored 1 to 5 ascending; question eleven uses the same scale.
        rg_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_three_a.getId()){
                    tv_three.setText("A");
                    three=1;
                } else if (checkedId==rb_three_b.getId()){
                    tv_three.setText("B");
                    three=2;
                } else if (checkedId==rb_three_c.getId()){
                    tv_three.setText("C");
                    three=3;
                }else if (checkedId==rb_three_d.getId()){
                    tv_three.setText("D");
                    three=4;
                }else if (checkedId==rb_three_e.getId()){
                    tv_three.setText("E");
                    three=5;
                }
            }
        });

        // Descending scale: A scores 5 down to D scoring 2.
        rg_four.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_four_a.getId()){
                    tv_four.setText("A");
                    four=5;
                } else if (checkedId==rb_four_b.getId()){
                    tv_four.setText("B");
                    four=4;
                } else if (checkedId==rb_four_c.getId()){
                    tv_four.setText("C");
                    four=3;
                }else if (checkedId==rb_four_d.getId()){
                    tv_four.setText("D");
                    four=2;
                }
            }
        });

        // Same 2/6/8/10 scale as question two.
        rg_five.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_five_a.getId()){
                    tv_five.setText("A");
                    five=2;
                } else if (checkedId==rb_five_b.getId()){
                    tv_five.setText("B");
                    five=6;
                } else if (checkedId==rb_five_c.getId()){
                    tv_five.setText("C");
                    five=8;
                }else if (checkedId==rb_five_d.getId()){
                    tv_five.setText("D");
                    five=10;
                }
            }
        });

        // A, B and C all score 5 and only D scores 0, so the total differs only between D and the
        // rest.
        rg_six.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_six_a.getId()){
                    tv_six.setText("A");
                    six=5;
                } else if (checkedId==rb_six_b.getId()){
                    tv_six.setText("B");
                    six=5;
                } else if (checkedId==rb_six_c.getId()){
                    tv_six.setText("C");
                    six=5;
                }else if (checkedId==rb_six_d.getId()){
                    tv_six.setText("D");
                    six=0;
                }
            }
        });

        rg_seven.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_seven_a.getId()){
                    tv_seven.setText("A");
                    seven=2;
                } else if (checkedId==rb_seven_b.getId()){
                    tv_seven.setText("B");
                    seven=6;
                } else if (checkedId==rb_seven_c.getId()){
                    tv_seven.setText("C");
                    seven=8;
                }else if (checkedId==rb_seven_d.getId()){
                    tv_seven.setText("D");
                    seven=10;
                }
            }
        });

        rg_eight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_eight_a.getId()){
                    tv_eight.setText("A");
                    eight=2;
                } else if (checkedId==rb_eight_b.getId()){
                    tv_eight.setText("B");
                    eight=6;
                } else if (checkedId==rb_eight_c.getId()){
                    tv_eight.setText("C");
                    eight=8;
                }else if (checkedId==rb_eight_d.getId()){
                    tv_eight.setText("D");
                    eight=10;
                }
            }
        });

        // A to D score 2 to 5 ascending, while E drops to 0.
        rg_nine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_nine_a.getId()){
                    tv_nine.setText("A");
                    nine=2;
                } else if (checkedId==rb_nine_b.getId()){
                    tv_nine.setText("B");
                    nine=3;
                } else if (checkedId==rb_nine_c.getId()){
                    tv_nine.setText("C");
                    nine=4;
                }else if (checkedId==rb_nine_d.getId()){
                    tv_nine.setText("D");
                    nine=5;
                }else if (checkedId==rb_nine_e.getId()){
                    tv_nine.setText("E");
                    nine=0;
                }
            }
        });

        // Only three options, scored 3, 4, 5, so this question adds at least 3 once answered.
        rg_ten.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_ten_a.getId()){
                    tv_ten.setText("A");
                    ten=3;
                } else if (checkedId==rb_ten_b.getId()){
                    tv_ten.setText("B");
                    ten=4;
                } else if (checkedId==rb_ten_c.getId()){
                    tv_ten.setText("C");
                    ten=5;
                }
            }
        });
        // Five options scored 1 to 5 ascending, like question three.
        rg_eleven.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_eleven_a.getId()){
                    tv_eleven.setText("A");
                    eleven=1;
                } else if (checkedId==rb_eleven_b.getId()){
                    tv_eleven.setText("B");
                    eleven=2;
                } else if (checkedId==rb_eleven_c.getId()){
                    tv_eleven.setText("C");
                    eleven=3;
                }else if (checkedId==rb_eleven_d.getId()){
                    tv_eleven.setText("D");
                    eleven=4;
                }else if (checkedId==rb_eleven_e.getId()){
                    tv_eleven.setText("E");
                    eleven=5;
                }
            }
        });

        rg_twelve.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_twelve_a.getId()){
                    tv_twelve.setText("A");
                    twelve=2;
                } else if (checkedId==rb_twelve_b.getId()){
                    tv_twelve.setText("B");
                    twelve=6;
                } else if (checkedId==rb_twelve_c.getId()){
                    tv_twelve.setText("C");
                    twelve=8;
                }else if (checkedId==rb_twelve_d.getId()){
                    tv_twelve.setText("D");
                    twelve=10;
                }
            }
        });

        // Four options scored 2 to 5 ascending.
        rg_thirteen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_thirteen_a.getId()){
                    tv_thirteen.setText("A");
                    thirteen=2;
                } else if (checkedId==rb_thirteen_b.getId()){
                    tv_thirteen.setText("B");
                    thirteen=3;
                } else if (checkedId==rb_thirteen_c.getId()){
                    tv_thirteen.setText("C");
                    thirteen=4;
                }else if (checkedId==rb_thirteen_d.getId()){
                    tv_thirteen.setText("D");
                    thirteen=5;
                }
            }
        });

        // Not monotonic: B scores 5 and C scores 4, then D 2 and E 1.
        rg_fourteen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_fourteen_a.getId()){
                    tv_fourteen.setText("A");
                    fourteen=3;
                } else if (checkedId==rb_fourteen_b.getId()){
                    tv_fourteen.setText("B");
                    fourteen=5;
                } else if (checkedId==rb_fourteen_c.getId()){
                    tv_fourteen.setText("C");
                    fourteen=4;
                }else if (checkedId==rb_fourteen_d.getId()){
                    tv_fourteen.setText("D");
                    fourteen=2;
                }else if (checkedId==rb_fourteen_e.getId()){
                    tv_fourteen.setText("E");
                    fourteen=1;
                }
            }
        });

        // Options score 1, 2, 4, 5; no option scores 3.
        rg_fifteen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==rb_fifteen_a.getId()){
                    tv_fifteen.setText("A");
                    fifteen=1;
                } else if (checkedId==rb_fifteen_b.getId()){
                    tv_fifteen.setText("B");
                    fifteen=2;
                } else if (checkedId==rb_fifteen_c.getId()){
                    tv_fifteen.setText("C");
                    fifteen=4;
                }else if (checkedId==rb_fifteen_d.getId()){
                    tv_fifteen.setText("D");
                    fifteen=5;
                }
            }
        });
    }
    //ToolBar
    private void initToolbar() {
        // The toolbar is found by id here rather than injected; the navigation button closes the
        // screen without submitting anything.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("适当性评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //点击监听
    @Override
    public void onClick(View v) {
        // One handler serves three views, told apart by id.
        switch (v.getId()){
            case R.id.bt_next_two:
                upLoadData();
                break;
            case R.id.iv_qianzi:
                // The viewer gets the path even when no signature has been chosen and it is still
                // "".
                Intent intent_imgsign=new Intent(OPenAccountTwoActivity.this, BigImgActivity.class);
                intent_imgsign.putExtra("img",file_path_sign);
                startActivity(intent_imgsign);
                break;
            case R.id.tv_qianzi:
                imageDialog();
                break;
        }
    }

    private void imageDialog() {
        // The item order sets the branch below: position 0 opens the gallery and every other
        // position opens the camera.
        String[] items = new String[]{"相册","拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items,null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    startActionPickCrop();
                }else {
                    // Runtime permission checks apply only from API 23; on older versions the
                    // camera starts at once.
                    if (Build.VERSION.SDK_INT>=23){
                        int checkPermission= ContextCompat.checkSelfPermission(OPenAccountTwoActivity.this, Manifest.permission.CAMERA);
                        if (checkPermission != PackageManager.PERMISSION_GRANTED){
                            // The request is asynchronous; if granted, onRequestPermissionsResult
                            // starts the camera.
                            requestPermissions(new String[]{Manifest.permission.CAMERA},PERMISSION_CAMERA);
                        }else {
                            startActionCamera();
                        }
                    }else {
                        startActionCamera();
                    }
                }
                // The sheet closes after every choice, including while the permission prompt is
                // still pending.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int request,String[] permission,int[] grantResult){
        // A denial, or an empty result array when the prompt is cancelled, does nothing; the user
        // has to pick the camera again.
        if (request==PERMISSION_CAMERA){
            if (grantResult.length>0&&grantResult[0]==PackageManager.PERMISSION_GRANTED){
                startActionCamera();
            }
        }
    }
    /**
     * 从相册获取
     */
    private void startActionPickCrop() {
        // Picks from the shared external image collection; the result returns under request code
        // 0.
        intent=new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,GARLLY_REQUEST_CODE);
    }
    /**
     * 调用系统的拍照功能
     */
    private void startActionCamera() {
        intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 指定调用相机拍照后照片的储存路径
        File file = null;
        FileUtils fileUtils=new FileUtils();
        try {
            // createTempFile adds a unique part between the prefix and ".jpg", so earlier captures
            // in the cachefiles folder are not overwritten.
            file = File.createTempFile(Constant.TEMP_PICTURE, ".jpg", fileUtils.creatSDDir(Constant.FILE_DIR+File.separator+"cachefiles"));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // If createTempFile throws, the camera is not started. The IOException is only printed
        // above.
        picPath = file.getPath();
        if (Build.VERSION.SDK_INT<24){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }else {
            // setFlags replaces any existing flags and addFlags then adds write access, so the
            // camera app can both read and write the content Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName()+".fileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The photo is written to picPath rather than returned in the result intent, which is why
        // the camera case reads picPath.
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }
    //处理相册或拍照返回的签名图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so any earlier signature and file_path_sign stay
        // in place.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // Gallery result, matching GARLLY_REQUEST_CODE.
                case 0:
                    //相册
                    Uri uri = data.getData();
                    try {
                        // Build.VERSION.SDK is the API level as a string; parsing it gives the
                        // same number as SDK_INT.
                        int sdkVersion = Integer.valueOf(Build.VERSION.SDK);     // 手机系统SDK版本
                        Log.d("sdkVersion:",String.valueOf(sdkVersion));
                        Log.d("KITKAT:",String.valueOf(Build.VERSION_CODES.KITKAT));
                        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {    // 19 版本
                            // This raw Uri path is kept only if getPath_above19 throws; otherwise
                            // the resolved file path replaces it.
                            file_path_sign = uri.getPath();
                            System.out.println("path:" + picPath);
                            file_path_sign = ImageUtils.getPath_above19(this, uri);
                            System.out.println("path_above19:" + picPath);
                        } else {  // 19 以下
                            file_path_sign = ImageUtils.getFilePath_below19(uri, this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.e("file_path_sign",file_path_sign);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side, so a 4000x3000 photo decodes to 2000x1500,
                    // a quarter of the memory; the uploaded file stays full size.
                    opts.inSampleSize = 2;
                    Bitmap bitmap =BitmapFactory.decodeFile(file_path_sign, opts);
                    // If decoding fails, the prompt stays visible and the image view is cleared
                    // with null.
                    if (bitmap!=null){
                        tv_qianzi.setVisibility(View.GONE);
                    }
                    iv_qianzi.setImageBitmap(bitmap);
                    break;
                // Camera result, matching CAMERA_REQUEST_CODE; the data intent is not read because
                // the image is already at picPath.
                case 1:
                    //相机
                    file_path_sign=picPath;
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = 2;
                    Bitmap bitmap_ca =BitmapFactory.decodeFile(file_path_sign, opt);
                    if (bitmap_ca!=null){
                        tv_qianzi.setVisibility(View.GONE);
                    }
                    iv_qianzi.setImageBitmap(bitmap_ca);
                    break;
                default:
                    break;
            }
        }
    }
    //将页面内容绘制成图片并保存
    private void getViewGroupBitmap(ViewGroup viewGroup) {
        // The height is the sum of the direct children's current heights, without margins or
        // padding; for children of 800 and 1200 pixels the bitmap is 2000 pixels tall.
        int height = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            height += viewGroup.getChildAt(i).getHeight();
        }
        // Bitmap.createBitmap throws IllegalArgumentException when width or height is 0, so this
        // only works after layout has measured the views.
        bitmap= Bitmap.createBitmap(nestedScrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the scroll view itself, while the height comes from the group passed in, so the
        // caller should pass the scroll view's content child.
        nestedScrollView.draw(canvas);
        savePicture(bitmap, "open2.jpg");
    }
    //保存图片至存储卡
    public void savePicture(Bitmap bitmap, String strFileName) {
        // A null bitmap is logged and nothing is written.
        if (bitmap == null) {
            Log.e("xing","savePicture: ------------------图片为空------");
            return;
        }
        // Fixed directory, created with its parents when absent.
        File file = new File("/mnt/sdcard/zhongcai");
        if (!file.exists()) {
            file.mkdirs();
        }
        // An existing file of the same name is reused, and FileOutputStream truncates it before
        // writing.
        file = new File(file, strFileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 90; JPEG has no alpha, so transparent areas are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //上传数据到服务器
    private void upLoadData() {
        // The token defaults to "" when none is stored and goes into the query string, not the
        // body.
        String token= PrefUtils.getString("Token","",this);
        String name=et_name.getText().toString().trim();
        String document_number=et_document_number.getText().toString().trim();
        String et_one = tv_one.getText().toString().trim();
        String et_two = tv_two.getText().toString().trim();
        String et_three = tv_three.getText().toString().trim();
        String et_four = tv_four.getText().toString().trim();
        String et_five = tv_five.getText().toString().trim();
        String et_six = tv_six.getText().toString().trim();
        String et_seven = tv_seven.getText().toString().trim();
        String et_eight = tv_eight.getText().toString().trim();
        String et_nine = tv_nine.getText().toString().trim();
        String et_ten = tv_ten.getText().toString().trim();
        String et_eleven = tv_eleven.getText().toString().trim();
        String et_twelve = tv_twelve.getText().toString().trim();
        String et_thirteen = tv_thirteen.getText().toString().trim();
        String et_fourteen = tv_fourteen.getText().toString().trim();
        String et_fifteen = tv_fifteen.getText().toString().trim();
        // IDCardValidate returns an error message, and an empty string means the number passed;
        // other document types skip this check and get "".
        String result_script= "身份证".equals(document_type) ? EditCheckUtil.IDCardValidate(document_number) : "";
        if (!result_script.isEmpty()) {
            PromptUtlis.Prompt(this, result_script, et_document_number);
        }else {
            // The empty check runs for every document type; for ID cards it is reached only after
            // validation passed.
            if (CommonTools.isNull(document_number)) {
                PromptUtlis.Prompt(this, "身份证号不能为空", et_document_number);
            } else if (et_one.isEmpty()){
                Toasty.info(this, "请选择第一题", Toast.LENGTH_SHORT).show();
            }else if (et_two.isEmpty()){
                Toasty.info(this,"请选择第二题", Toast.LENGTH_SHORT).show();
            }else if (et_three.isEmpty()){
                Toasty.info(this,"请选择第三题", Toast.LENGTH_SHORT).show();
            }else if (et_four.isEmpty()){
                Toasty.info(this,"请选择第四题", Toast.LENGTH_SHORT).show();
            }else if (et_five.isEmpty()){
                Toasty.info(this,"请选择第五题", Toast.LENGTH_SHORT).show();
            }else if (et_six.isEmpty()){
                Toasty.info(this,"请选择第六题", Toast.LENGTH_SHORT).show();
            }else if (et_seven.isEmpty()){
                Toasty.info(this,"请选择第七题", Toast.LENGTH_SHORT).show();
            }else if (et_eight.isEmpty()){
                Toasty.info(this,"请选择第八题", Toast.LENGTH_SHORT).show();
            }else if (et_nine.isEmpty()){
                Toasty.info(this,"请选择第九题", Toast.LENGTH_SHORT).show();
            }else if (et_ten.isEmpty()){
                Toasty.info(this,"请选择第十题", Toast.LENGTH_SHORT).show();
            }else if (et_eleven.isEmpty()){
                Toasty.info(this,"请选择第十一题", Toast.LENGTH_SHORT).show();
            }else if (et_twelve.isEmpty()){
                Toasty.info(this,"请选择第十二题", Toast.LENGTH_SHORT).show();
            }else if (et_thirteen.isEmpty()){
                Toasty.info(this,"请选择第十三题", Toast.LENGTH_SHORT).show();
            }else if (et_fourteen.isEmpty()){
                Toasty.info(this,"请选择第十四题", Toast.LENGTH_SHORT).show();
            }else if (et_fifteen.isEmpty()){
                Toasty.info(this,"请选择第十五题", Toast.LENGTH_SHORT).show();
            }else if (file_path_sign.isEmpty()){
                Toasty.info(this,"请选择签名照片或拍摄签名照", Toast.LENGTH_SHORT).show();
            }else {
                // Connectivity is checked last, so form errors still show while offline.
                if(!NetworkUtils.isConnected(OPenAccountTwoActivity.this)){
                    NetworkUtils.showNetworkErrorSnackBar(this,lin_two_open,"网络错误,请检查网络","设置");
                }else {
                    // All fifteen letters are non-empty here, and each letter is set in the same
                    // branch as its score, so no -1 default enters the total.
                    int result=one+two+three+four+five+six+seven+eight+nine+ten+eleven+twelve+thirteen+fourteen+fifteen;
                    Log.e("score",""+result);
                    String resultss=String.valueOf(result);
                    // onCompleted dismisses this dialog on every response.
                    mProgressDialog.show();
                    String url=Constant.SERVER_URL+"/v1/open/qa?access-token="+token;
                    RequestParams params=new RequestParams(url);
                    params.addBodyParameter("name",name);
                    params.addBodyParameter("card_id",document_number);
                    // Each answer goes as its letter under a numbered qa key, while the numeric
                    // total goes separately as qa_mark.
                    params.addBodyParameter("qa[][1]",et_one);
                    params.addBodyParameter("qa[][2]",et_two);
                    params.addBodyParameter("qa[][3]",et_three);
                    params.addBodyParameter("qa[][4]",et_four);
                    params.addBodyParameter("qa[][5]",et_five);
                    params.addBodyParameter("qa[][6]",et_six);
                    params.addBodyParameter("qa[][7]",et_seven);
                    params.addBodyParameter("qa[][8]",et_eight);
                    params.addBodyParameter("qa[][9]",et_nine);
                    params.addBodyParameter("qa[][10]",et_ten);
                    params.addBodyParameter("qa[][11]",et_eleven);
                    params.addBodyParameter("qa[][12]",et_twelve);
                    params.addBodyParameter("qa[][13]",et_thirteen);
                    params.addBodyParameter("qa[][14]",et_fourteen);
                    params.addBodyParameter("qa[][15]",et_fifteen);
                    params.addBodyParameter("qa_mark",resultss);
                    // The signature file travels as a multipart part with content type "image",
                    // which is why setMultipart(true) follows.
                    params.addBodyParameter("sign",new File(file_path_sign),"image");
                    params.setMultipart(true);
                    NewXutils mNewXutils_session=new NewXutils();
                    // onCompleted matches this same tag string, so the two literals must stay
                    // identical.
                    mNewXutils_session.sendPostToServer(params,this,"上传文本图片接口");
                }
            }
        }
    }

    /*
    解析返回的数据
     */
    public void onCompleted(String result, boolean isConnected, String tag) {
        // The dialog is dismissed first, whatever the outcome.
        if(mProgressDialog!=null&&mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // Without a connection only a toast appears and the screen stays so the user can retry.
        if (!isConnected){
            Toasty.info(this,"无法连接服务器",Toast.LENGTH_SHORT).show();
        }else  if(tag.equals("上传文本图片接口")) {
            Log.e("result", result);
            try {
                JSONObject object = new JSONObject(result);
                // A missing "success" key throws JSONException, caught below; when success is
                // false nothing happens and no message is shown.
                boolean success = object.getBoolean("success");
                if (success){
                    // "data" is read as a string and parsed again into its own object.
                    String str_data=object.getString("data");
                    JSONObject object_data=new JSONObject(str_data);
                    String sign_base_url=object_data.getString("sign_base_url");
                    String sign_path=object_data.getString("sign_path");
                    String aptness=object_data.getString("aptness");
                    // The base URL and path are joined with one slash, so "base" and "a/b.png"
                    // give "base/a/b.png".
                    String img_sign=sign_base_url+"/"+sign_path;
                    // Name and ID are read back from the views rather than from the sent
                    // parameters; they match unless the fields changed while the request was
                    // running.
                    String name=et_name.getText().toString().trim();
                    String card_id=et_document_number.getText().toString().trim();
                    PrefUtils.putString("names",name,this);
                    PrefUtils.putString("card_Id",card_id,this);
                    PrefUtils.putString("image_sign",img_sign,this);
                    PrefUtils.putString("aptness",aptness,this);
                    // Finishing here means pressing back on the next screen does not return to
                    // this form.
                    startActivity(new Intent(OPenAccountTwoActivity.this,OPenAccountThreeActivity.class));
                    finish();

                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; the dialog is already gone and the user stays on
                // the form.
                e.printStackTrace();
            }
        }
    }
}
