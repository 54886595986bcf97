package com.jallerio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.utlis.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live account opening: step routing, steps 1-5, the statement video, the outside CFMMC app and resubmission. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
    static final String ID = "110101199003071233";
    static final Map<String, String> replies = new ConcurrentHashMap<>();
    static final List<RecordedRequest> got = new CopyOnWriteArrayList<>();
    static final List<String> bodies = new CopyOnWriteArrayList<>();
    MockWebServer server;

    /** Records each request and answers "METHOD /path" from replies (404 when none). */
    static Dispatcher startServerDispatcher() {
        replies.clear();
        got.clear();
        bodies.clear();
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                bodies.add(r.getBody().clone().readUtf8());
                got.add(r);
                String body = replies.get(r.getMethod() + " " + r.getPath().split("\\?")[0]);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        };
    }

    /** Waits for the request "METHOD /path" and returns its body. */
    static String request(String methodPath) throws Exception {
        final int[] at = {-1};
        TestSupport.until(() -> {
            for (int i = 0; i < got.size(); i++) {
                RecordedRequest r = got.get(i);
                if ((r.getMethod() + " " + r.getPath().split("\\?")[0]).equals(methodPath)) at[0] = i;
            }
            return at[0] >= 0;
        });
        assertTrue(got.get(at[0]).getPath().contains("access-token=tk"));
        return bodies.get(at[0]);
    }

    static Intent next(Activity a) throws Exception {
        final Intent[] it = {null};
        TestSupport.until(() -> (it[0] = shadowOf(a).getNextStartedActivity()) != null);
        return it[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static File picture(String path) throws Exception {
        File f = new File(path);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the camera row of the open action sheet and answers the camera with a picture at EXTRA_OUTPUT's file. */
    static void takePhoto(Activity a, String picPathField) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        android.widget.ListView list = findList(sheet.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        java.lang.reflect.Field f = a.getClass().getDeclaredField(picPathField);
        f.setAccessible(true);
        picture((String) f.get(a));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server(startServerDispatcher());
        PrefUtils.putString("Token", "tk", RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear(); // its cached roots point at an earlier test's folders
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void stepRoutesToTheScreenOfTheStep() throws Exception {
        OpenActivity open = start(OpenActivity.class, null);
        replies.put("GET /v1/open/step", "{\"success\":true,\"data\":{\"step\":1,\"profile\":{\"name\":\"张三\",\"card_type\":\"身份证\",\"card_id\":\"" + ID + "\"},\"info\":[]}}");
        click(open, R.id.lin_account_activation);
        Intent two = next(open);
        assertEquals(OPenAccountTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("张三", two.getStringExtra("name"));
        assertEquals(ID, two.getStringExtra("document_number"));

        // a rejected application (card_a_base_url set) resumes in the modify screens
        replies.put("GET /v1/open/step", "{\"success\":true,\"data\":{\"step\":3,\"profile\":[],\"info\":{\"card_id\":\"" + ID + "\",\"sign_base_url\":\"http://h/s\",\"sign_path\":\"a.png\",\"aptness\":\"稳健型\",\"check_type\":2,\"reasons\":\"照片不清\",\"card_a_base_url\":\"http://h\"}}}");
        click(open, R.id.lin_new_business_expansion);
        Intent four = next(open);
        assertEquals(OPenModifyAccountFourActivity.class.getName(), four.getComponent().getClassName());
        assertEquals("http://h/s/a.png", four.getStringExtra("image_sign"));
        assertEquals("照片不清", PrefUtils.getString("backInfo", "", open));

        replies.put("GET /v1/open/step", "{\"success\":true,\"data\":{\"step\":6,\"profile\":[],\"info\":{\"card_id\":\"1\",\"sign_base_url\":\"\",\"sign_path\":\"\",\"aptness\":\"\",\"check_type\":0,\"reasons\":\"\",\"card_a_base_url\":\"\"}}}");
        click(open, R.id.lin_account_activation);
        TestSupport.until(() -> dialogText().contains("正在等待审核"));

        replies.put("GET /v1/open/step", "{\"success\":false,\"data\":{\"status\":401}}");
        click(open, R.id.lin_account_activation);
        TestSupport.until(() -> dialogText().contains("该账号已在其他设备上登录"));
    }

    @Test
    public void cfmmcAppOpensWhenInstalledElseItsDownloadInTheBrowser() throws Exception {
        OpenActivity open = start(OpenActivity.class, null);
        click(open, R.id.lin_shipan_open);
        Intent browser = next(open);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith(".apk"));
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ComponentName app = new ComponentName("com.cfmmc.app.sjkh", "com.cfmmc.app.sjkh.Main");
        shadowOf(open.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(open.getPackageManager()).addIntentFilterForActivity(app, launcher);
        click(open, R.id.lin_shipan_open);
        assertEquals("com.cfmmc.app.sjkh", next(open).getComponent().getPackageName());
    }

    @Test
    public void profileStepSignsValidatesAndPosts() throws Exception {
        OPenAccountActivity one = start(OPenAccountActivity.class, null);
        click(one, R.id.tv_sign);
        Intent sign = next(one);
        assertEquals(HandWriteActivity.class.getName(), sign.getComponent().getClassName());
        HandWriteActivity pad = start(HandWriteActivity.class, sign);
        View signView = ((FrameLayout) pad.findViewById(R.id.fl_sign)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        click(pad, R.id.bt_sign_save);
        assertEquals(121212, shadowOf(pad).getResultCode());
        shadowOf(one).receiveResult(sign, 121212, shadowOf(pad).getResultIntent());

        set(one, R.id.et_name, "张三");
        set(one, R.id.et_country, "中国");
        set(one, R.id.et_document_number, ID);
        assertEquals("19900307", ((TextView) one.findViewById(R.id.et_birthday)).getText().toString());
        set(one, R.id.et_valid_term, "20300101");
        set(one, R.id.et_telphone, "123");
        set(one, R.id.et_zip_code, "100000");
        set(one, R.id.et_address, "北京");
        ViewGroup jobs = (ViewGroup) one.findViewById(R.id.tfl_professional);
        jobs.getChildAt(5).performClick();
        click(one, R.id.rb_five);
        click(one, R.id.rb_qihuo);
        click(one, R.id.rb_wenjian);
        click(one, R.id.bt_next_one);
        assertEquals("您输入的格式错误", toast());
        set(one, R.id.et_telphone, "13800138000");

        replies.put("POST /v1/open/profile", "{\"success\":true,\"data\":[]}");
        click(one, R.id.bt_next_one);
        String body = request("POST /v1/open/profile");
        assertTrue(body.contains("name=\"Birthday\"") && body.contains("19900307"));
        assertTrue(body.contains("金融") && body.contains("1-5年") && body.contains("稳健"));
        assertTrue(body.contains("name=\"sign\"; filename=\"sign_"));
        Intent two = next(one);
        assertEquals(OPenAccountTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("身份证", two.getStringExtra("document_type"));

        // the form was kept locally and refills the screen next time
        OPenAccountActivity again = start(OPenAccountActivity.class, null);
        assertEquals("13800138000", ((TextView) again.findViewById(R.id.et_telphone)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_five)).isChecked());
        assertEquals("金融", ((TextView) again.findViewById(R.id.tv_professional)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_sign).getVisibility());
    }

    @Test
    public void questionnaireScoresAnswersAndStoresAptness() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OPenAccountTwoActivity.class)
                .putExtra("name", "张三").putExtra("document_type", "身份证").putExtra("document_number", ID);
        OPenAccountTwoActivity two = start(OPenAccountTwoActivity.class, in);
        assertEquals("第一题|A|B|C|D|E|", texts(two.findViewById(R.id.rg_one)));   // each question and its answers read plainly
        assertEquals("第十五题|A|B|C|D|", texts(two.findViewById(R.id.rg_fifteen)));
        String[] q = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen"};
        for (int i = 0; i < q.length; i++) {
            if (i == 1) continue;
            click(two, R.id.class.getField("rb_" + q[i] + "_a").getInt(null));
        }
        click(two, R.id.bt_next_two);
        assertEquals("请选择第二题", toast());
        click(two, R.id.rb_two_a);
        click(two, R.id.bt_next_two);
        assertEquals("请选择签名照片或拍摄签名照", toast());
        click(two, R.id.tv_qianzi);
        takePhoto(two, "picPath");

        replies.put("POST /v1/open/qa", "{\"success\":true,\"data\":{\"sign_base_url\":\"http://h\",\"sign_path\":\"s.png\",\"aptness\":\"保守型\"}}");
        click(two, R.id.bt_next_two);
        String body = request("POST /v1/open/qa");
        assertTrue(body.matches("(?s).*name=\"qa_mark\".*?\r\n\r\n38\r\n.*"));
        assertTrue(body.contains("name=\"qa[][15]\""));
        assertEquals(OPenAccountThreeActivity.class.getName(), next(two).getComponent().getClassName());
        assertEquals("保守型", PrefUtils.getString("aptness", "", two));
        assertEquals("http://h/s.png", PrefUtils.getString("image_sign", "", two));
    }

    @Test
    public void aPassportNumberIsNotCheckedAsAnIdCard() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OPenAccountTwoActivity.class)
                .putExtra("name", "张三").putExtra("document_type", "护照");
        OPenAccountTwoActivity two = start(OPenAccountTwoActivity.class, in);
        ((TextView) two.findViewById(R.id.et_two_document_number)).setText("E12345678");   // typed, as only an ID card's is filled in
        for (String q : new String[]{"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen"})
            click(two, R.id.class.getField("rb_" + q + "_a").getInt(null));
        click(two, R.id.tv_qianzi);
        takePhoto(two, "picPath");
        replies.put("POST /v1/open/qa", "{\"success\":true,\"data\":{\"sign_base_url\":\"http://h\",\"sign_path\":\"s.png\",\"aptness\":\"保守型\"}}");
        click(two, R.id.bt_next_two);
        assertTrue(request("POST /v1/open/qa").contains("E12345678"));
    }

    @Test
    public void suitabilityRiskAndNoticeSteps() throws Exception {
        PrefUtils.putString("aptness", "保守型", RuntimeEnvironment.getApplication());
        OPenAccountThreeActivity three = start(OPenAccountThreeActivity.class, null);
        assertEquals("√您是保守型", ((TextView) three.findViewById(R.id.tv_aptness)).getText().toString());
        replies.put("POST /v1/open/ap", "{\"success\":true,\"data\":[]}");
        click(three, R.id.bt_next_three);
        request("POST /v1/open/ap");
        Intent toFour = next(three);
        assertEquals(OPenAccountFourActivity.class.getName(), toFour.getComponent().getClassName());

        OPenAccountFourActivity four = start(OPenAccountFourActivity.class, toFour);
        click(four, R.id.bt_next_four);
        assertEquals("请选择填入风险说明书绿色的文字", toast());
        click(four, R.id.checkbox_fx);
        click(four, R.id.checkbox_xz);
        replies.put("POST /v1/open/risk", "{\"success\":true,\"data\":[]}");
        replies.put("POST /v1/open/notice", "{\"success\":true,\"data\":[]}");
        click(four, R.id.bt_next_four);
        request("POST /v1/open/notice");
        assertEquals(OPenAccountFiveActivity.class.getName(), next(four).getComponent().getClassName());
    }

    @Test
    public void modifiedRiskStepUploadsThePickedSignature() throws Exception {
        OPenModifyAccountFourActivity four = start(OPenModifyAccountFourActivity.class, null);
        click(four, R.id.tv_qianzi);
        four.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        click(four, R.id.checkbox_fx);
        click(four, R.id.checkbox_xz);
        replies.put("POST /v1/open/risk", "{\"success\":true,\"data\":[]}");
        click(four, R.id.bt_next_four);
        assertTrue(request("POST /v1/open/risk").contains("name=\"sign\"; filename=\""));
    }

    @Test
    public void lastStepUploadsCardsPhotoVideosThenCompletes() throws Exception {
        OPenAccountFiveActivity five = start(OPenAccountFiveActivity.class, null);
        click(five, R.id.bt_complete);
        assertEquals("请按要求上传完所有的内容", toast());
        for (String done : new String[]{"iv_xg_zheng", "iv_xg_fan", "iv_xg_mian", "iv_play_gaozhi", "bt_xg_gaozhi", "iv_play_fengxian", "bt_xg_fengxian"})
            assertEquals(done, View.GONE, five.findViewById(R.id.class.getField(done).getInt(null)).getVisibility());   // shown only after an upload

        String[][] uploads = {{"card-a", "card_a", "bt_image_zheng", "iv_xg_zheng"}, {"card-b", "card_b", "bt_image_fan", "iv_xg_fan"},
                {"photo", "photo", "bt_image_mian", "iv_xg_mian"}};
        for (String[] u : uploads) {
            replies.put("POST /v1/open/" + u[0], "{\"success\":true,\"data\":{\"" + u[1] + "_base_url\":\"http://h\",\"" + u[1] + "_path\":\"x.jpg\"}}");
            int button = R.id.class.getField(u[2]).getInt(null);
            click(five, button);
            takePhoto(five, "picPath");
            assertTrue(request("POST /v1/open/" + u[0]).contains("name=\"" + u[1] + "\""));
            TestSupport.until(() -> five.findViewById(button).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, five.findViewById(R.id.class.getField(u[3]).getInt(null)).getVisibility());
        }

        String[][] videos = {{"bt_image_gaozhi", "121212", "video-a", "bt_xg_gaozhi"}, {"bt_image_fengxian", "131313", "video-b", "bt_xg_fengxian"}};
        for (String[] v : videos) {
            click(five, R.id.class.getField(v[0]).getInt(null));
            Intent rec = next(five);
            assertEquals(GaoZhiActivity.class.getName(), rec.getComponent().getClassName());
            assertEquals(v[1], rec.getStringExtra("requestCode"));
            File video = File.createTempFile("open_", ".mp4");
            replies.put("POST /v1/open/" + v[2], "{\"success\":true}");
            shadowOf(five).receiveResult(rec, Integer.parseInt(v[1]), new Intent().putExtra("file", video.getPath()).putExtra("name", ""));
            request("POST /v1/open/" + v[2]);
            int xg = R.id.class.getField(v[3]).getInt(null);
            TestSupport.until(() -> five.findViewById(xg).getVisibility() == View.VISIBLE);   // the upload's answer, after its toast
        }
        assertEquals("投资告知书", ((TextView) five.findViewById(R.id.tv_gaozhi_name)).getText().toString());

        replies.put("POST /v1/open/complete", "{\"success\":false,\"data\":[]}");
        click(five, R.id.bt_complete);
        TestSupport.until(() -> "开户失败，请重新录制告知书和风险说明视频".equals(toast()));
        replies.put("POST /v1/open/complete", "{\"success\":true,\"data\":[]}");
        click(five, R.id.bt_complete);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_save) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_save).performClick();
        Intent contact = next(five);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        assertEquals("400-000-0000", contact.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
        assertTrue(five.isFinishing());
    }

    @Test
    public void statementVideoIsRecordedAndReturned() throws Exception {
        PrefUtils.putString("names", "张三", RuntimeEnvironment.getApplication());
        PrefUtils.putString("aptness", "保守型", RuntimeEnvironment.getApplication());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_CIF, 2, 2, 30, 1000, 352, 288, 2, 1000, 44100, 1));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GaoZhiActivity.class).putExtra("requestCode", "121212");
        GaoZhiActivity rec = start(GaoZhiActivity.class, in);
        assertTrue(((TextView) rec.findViewById(R.id.tv_video)).getText().toString().contains("本人张三"));
        android.view.SurfaceView surface = (android.view.SurfaceView) rec.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);

        click(rec, R.id.bt_complete);
        assertNull(shadowOf(rec).getResultIntent());
        click(rec, R.id.record_button);
        click(rec, R.id.bt_complete);
        assertEquals("视频正在录制中，请结束后再返回", toast());
        click(rec, R.id.record_button);
        click(rec, R.id.bt_complete);
        assertEquals(121212, shadowOf(rec).getResultCode());
        assertTrue(shadowOf(rec).getResultIntent().getStringExtra("file").endsWith(".mp4"));
        assertEquals("投资告知书", shadowOf(rec).getResultIntent().getStringExtra("name"));
    }

    /** The step reply for a rejected application that had finished every step. */
    static String rejected(int step) {
        String profile = "{\"name\":\"张三\",\"sex\":\"女\",\"Department\":\"总部\",\"Country\":\"中国\",\"Birthday\":\"19900307\",\"card_type\":\"身份证\","
                + "\"card_id\":\"" + ID + "\",\"card_expired_date\":\"20300101\",\"tel\":\"13800138000\",\"fax\":\"\",\"zip\":\"100000\",\"mail\":\"\","
                + "\"address\":\"北京\",\"Occupation\":\"金融\",\"Sincerity\":\"无不良诚信记录\",\"control\":\"是\",\"Beneficiary\":\"本人\",\"trade_type\":\"投机\","
                + "\"trade_term\":\"1-5年\",\"Investment\":\"期权\",\"expected_return\":\"成长\",\"sign_base_url\":\"http://h\",\"sign_path\":\"s.png\"}";
        StringBuilder qa = new StringBuilder();
        for (int i = 1; i <= 15; i++) qa.append(i == 1 ? "" : ",").append("{\"").append(i).append("\":\"A\"}");
        String info = "{\"card_id\":\"" + ID + "\",\"sign_base_url\":\"http://h\",\"sign_path\":\"s.png\",\"aptness\":\"保守型\",\"check_type\":2,"
                + "\"reasons\":\"照片不清\",\"card_a_base_url\":\"http://h\",\"card_a_path\":\"a.jpg\",\"card_b_base_url\":\"http://h\",\"card_b_path\":\"b.jpg\","
                + "\"photo_base_url\":\"http://h\",\"photo_path\":\"p.jpg\",\"video_a_base_url\":\"http://h\",\"video_a_path\":\"a.mp4\","
                + "\"video_b_base_url\":\"http://h\",\"video_b_path\":\"b.mp4\",\"qa\":[" + qa + "]}";
        return "{\"success\":true,\"data\":{\"step\":" + step + ",\"profile\":" + profile + ",\"info\":" + info + "}}";
    }

    @Test
    public void rejectedApplicationResubmitsProfileAndAnswersFromTheRejectionDetail() throws Exception {
        PrefUtils.putString("names", "张三", RuntimeEnvironment.getApplication());
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DismissDetailsActivity.class)
                .putExtra("date", "2026/12/01 10:00").putExtra("content", "照片不清");
        DismissDetailsActivity detail = start(DismissDetailsActivity.class, in);
        assertTrue(((TextView) detail.findViewById(R.id.tv_dismiss_info)).getText().toString().endsWith("驳回原因：照片不清"));
        replies.put("GET /v1/open/step", rejected(0));
        click(detail, R.id.bt_modify);
        Intent modify = next(detail);
        assertEquals(OPenModifyAccountActivity.class.getName(), modify.getComponent().getClassName());

        // the stored profile refills the form; without a new signature the old one is sent by reference
        OPenModifyAccountActivity one = start(OPenModifyAccountActivity.class, modify);
        assertEquals("13800138000", ((TextView) one.findViewById(R.id.et_telphone)).getText().toString());
        replies.put("POST /v1/open/profile", "{\"success\":true,\"data\":[]}");
        click(one, R.id.bt_next_one);
        String body = request("POST /v1/open/profile");
        assertTrue(body.matches("(?s).*name=\"sign\\[path\\]\".*?\r\n\r\ns\\.png\r\n.*"));
        assertTrue(body.matches("(?s).*name=\"sex\".*?\r\n\r\n女\r\n.*"));
        Intent toTwo = next(one);
        assertEquals(OPenModifyAccountTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        // the stored answers are restored and scored again
        OPenModifyAccountTwoActivity two = start(OPenModifyAccountTwoActivity.class, toTwo);
        replies.put("POST /v1/open/qa", "{\"success\":true,\"data\":{\"sign_base_url\":\"http://h\",\"sign_path\":\"s.png\",\"aptness\":\"保守型\"}}");
        click(two, R.id.bt_next_two);
        body = request("POST /v1/open/qa");
        assertTrue(body.matches("(?s).*name=\"qa_mark\".*?\r\n\r\n38\r\n.*"));
        assertTrue(body.matches("(?s).*name=\"sign\\[base_url\\]\".*?\r\n\r\nhttp://h\r\n.*"));
        assertEquals(OPenModifyAccountThreeActivity.class.getName(), next(two).getComponent().getClassName());
    }

    @Test
    public void resubmittedLastStepKeepsEarlierUploadsAndReplacesOne() throws Exception {
        PrefUtils.putString("json_result", rejected(5), RuntimeEnvironment.getApplication());
        OPenModifyAccountFiveActivity five = start(OPenModifyAccountFiveActivity.class, null);
        assertEquals(View.VISIBLE, five.findViewById(R.id.iv_xg_fan).getVisibility());
        TestSupport.until(() -> five.findViewById(R.id.bt_xg_fengxian).getVisibility() == View.VISIBLE);
        replies.put("POST /v1/open/card-a", "{\"success\":true,\"data\":{\"card_a_base_url\":\"http://h\",\"card_a_path\":\"a2.jpg\"}}");
        click(five, R.id.iv_xg_zheng);
        takePhoto(five, "picPath");
        request("POST /v1/open/card-a");
        replies.put("POST /v1/open/complete", "{\"success\":true,\"data\":[]}");
        click(five, R.id.bt_complete);
        request("POST /v1/open/complete");
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_call) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_call).performClick();
        assertEquals("tel:400-000-0000", next(five).getDataString());
        assertTrue(five.isFinishing());
    }
}
