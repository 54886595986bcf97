package com.jallerio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jallerio.Launch;
import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.TradeUi;
import com.jallerio.dialog.widget.NormalDialog;
import com.jallerio.utlis.PlayAudio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start against the stand-in backend, logged in as the seeded user (and as a seeded trader where a job needs
 * another user): posting with pictures (feed, my posts, my comments), a post liked, unliked and deleted, pay to view
 * and reports (beans, ledger, daily limit, the author's notice), following back a fan and mailing them a file (their
 * inbox), replying and deleting mail, a draft edited and sent, the profile and level, the daily check-in, bean
 * exchanges, a QQ share's points, a like on a post's detail, a mail's voice note (a short one refused) and a draft's picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FromStartCommunityTest {
    /** Seeded (seed.json): users 2-4 follow the seeded user; posts of 稳健投资 (user 2), 短线快手 (3, a paid one) and 套利达人 (4). */
    private static final String TRADER = "短线快手", TRADER_PHONE = "13900000002", OTHER = "套利达人";
    private static final String PAID_INTRO = "螺纹钢日内交易复盘（付费查看）";
    private static final String PAID_TEXT = "螺纹钢今天三笔日内交易的完整复盘：开仓理由、止损位置和出场点位。";
    private static final String FREE_TEXT = "铜价站上七万四，库存继续下降，中线多单继续持有。";
    private static final String NIGHT_TEXT = "夜盘铜价波动加大，注意控制仓位。", SPREAD_TEXT = "跨期套利的基本思路：关注近远月价差的回归。";

    private final String made = String.valueOf(1000 + new Random().nextInt(9000));
    private StandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        Routes.settle();
    }

    /** Taps a view of the activity and returns the activity it starts. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return TestSupport.next(from);
    }

    /** From the launcher once the guide has been seen: Welcome, then the login screen; logs in. */
    private static MainActivity loginAgain(String user) throws Exception {
        Activity login = Launch.launch("");
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        return (MainActivity) TestSupport.next(login);
    }

    private static File file(String name, byte[] data) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return file(name, png.toByteArray());
    }

    /** My → fans: follows back the fan of that name, who then shows in my follows. */
    private static void followBack(MainActivity main, String name) throws Exception {
        tab(main, R.id.my_layout);
        Activity fans = open(main, R.id.lin_my_fans);
        final Button relation = (Button) Routes.row(Routes.shown(root(fans), name)).findViewById(R.id.bt_relation);
        assertEquals("添加关注", relation.getText().toString());
        relation.performClick();
        TestSupport.until(() -> "取消关注".equals(relation.getText().toString()));
        Routes.shown(root(open(main, R.id.lin_my_guanzhu)), name);
    }

    /** Home → mail → write: the compose screen. */
    private static Activity compose(MainActivity main) throws Exception {
        tab(main, R.id.home_layout);
        return open(open(main, R.id.lin_youjian), R.id.lin_write_emails);
    }

    /** Picks the addressee from the compose screen's list of my follows. */
    private static void pickAddressee(Activity write, String name) throws Exception {
        write.findViewById(R.id.iv_select_Addressee).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        Activity addressee = Launch.start(pick);
        TestSupport.under(write);
        Routes.tapRow(Routes.shown(root(addressee), name));
        assertTrue(addressee.isFinishing());
        shadowOf(write).receiveResult(pick, 121212, shadowOf(addressee).getResultIntent());
        TestSupport.back(write);
        assertEquals(name + ";", ((TextView) write.findViewById(R.id.tv_Addressee)).getText().toString());
    }

    /** Attaches the file, picked in the file chooser that the compose screen opens. */
    private static void attach(Activity write, String name) throws Exception {
        write.findViewById(R.id.iv_emails_attachment).performClick();
        Intent choose = shadowOf(write).getNextStartedActivity();
        Activity chooser = Launch.start(choose);
        TestSupport.under(write);
        Routes.tapRow(Routes.shown(root(chooser), name));
        shadowOf(write).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        TestSupport.back(write);
        Routes.shown(root(write), name);
    }

    @Test
    public void postWithTwoPicturesShowsInFeedAndMyPostsAndItsCommentInMyComments() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        tab(main, R.id.circle_layout);
        Routes.shown(root(main), FREE_TEXT);
        Activity add = open(main, R.id.iv_text_iamge);
        ((View) Routes.shown(root(add), "+").getParent()).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(picture("DCIM/k" + made + ".png", 0xFFCC3333)));
        picked.addItem(new ClipData.Item(Uri.fromFile(picture("DCIM/m" + made + ".png", 0xFF3333CC))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        Routes.settle();
        String text = "收盘复盘" + made + "：两张走势图";
        ((EditText) add.findViewById(R.id.et_moment_add_content)).setText(text);
        add.findViewById(R.id.tv_register).performClick();
        TestSupport.until(add::isFinishing);
        assertTrue(ShadowToast.showedToast("动态发表成功"));

        View row = Routes.row(Routes.shown(root(main), text));
        assertEquals(2, ((GridView) row.findViewById(R.id.show_image)).getAdapter().getCount());
        row.findViewById(R.id.lin_friendes).performClick();
        Activity details = TestSupport.next(main);
        String comment = "补充一下" + made;
        ((EditText) details.findViewById(R.id.comment_Edit)).setText(comment);
        details.findViewById(R.id.commentButton).performClick();
        TestSupport.until(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));

        tab(main, R.id.my_layout);
        Activity mine = open(main, R.id.lin_my_zhutie);
        View mineRow = Routes.row(Routes.shown(root(mine), text));
        assertEquals(2, ((GridView) mineRow.findViewById(R.id.zhutie_show_image)).getAdapter().getCount());
        mineRow.findViewById(R.id.cardview).performClick();
        Routes.shown(root(TestSupport.next(mine)), "小明：" + comment);

        Activity comments = open(main, R.id.lin_my_huifu);
        Routes.row(Routes.shown(root(comments), comment));
        Routes.shown(root(comments), "小明");
    }

    @Test
    public void payToViewThenReportUpToTheDailyLimitMoveBeansAndShowInTheLedger() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        tab(main, R.id.circle_layout);
        Routes.row(Routes.shown(root(main), PAID_INTRO)).findViewById(R.id.lin_friendes).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要支付5吉豆才能查看", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Routes.row(Routes.shown(root(main), PAID_TEXT)).findViewById(R.id.show_icon).performClick();
        Activity theirs = TestSupport.next(main);
        Routes.row(Routes.shown(root(theirs), PAID_INTRO)).findViewById(R.id.cardview).performClick();
        Routes.shown(root(TestSupport.next(theirs)), PAID_TEXT);

        for (final String text : new String[]{FREE_TEXT, NIGHT_TEXT, SPREAD_TEXT}) {
            report(main, text);
            TestSupport.until(() -> Routes.texts(root(main), text).isEmpty());
        }
        report(main, PAID_TEXT);
        TestSupport.until(() -> "今日举报已达上限".equals(ShadowToast.getTextOfLatestToast()));

        tab(main, R.id.my_layout);
        Activity beans = open(main, R.id.lin_jilibi);
        Routes.shown(root(beans), "80");
        View ledger = root(open(beans, R.id.tv_register));
        Routes.shown(ledger, "圈子付费动态");
        Routes.shown(ledger, "举报");
        Routes.shown(ledger, "-5.00");

        MainActivity author = loginAgain("13900000001");
        Activity inbox = open(open(author, R.id.lin_youjian), R.id.lin_Inbox);
        Routes.tapRow(Routes.shown(root(inbox), "系统邮件"));
        Routes.shown(root(TestSupport.next(inbox)), "举报通知");
    }

    private static void report(MainActivity main, String text) throws Exception {
        Routes.row(Routes.shown(root(main), text)).findViewById(R.id.show_jubao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_qd).performClick();
    }

    @Test
    public void ownTextPostIsLikedUnlikedAndDeleted() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        tab(main, R.id.circle_layout);
        Activity add = open(main, R.id.tv_plain_text);
        String text = "今天空仓观望" + made;
        ((EditText) add.findViewById(R.id.et_moment_add_content)).setText(text);
        add.findViewById(R.id.tv_register).performClick();
        TestSupport.until(add::isFinishing);
        Routes.row(Routes.shown(root(main), text)).findViewById(R.id.show_dianzan).performClick();
        TestSupport.until(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()));

        tab(main, R.id.my_layout);
        Activity mine = open(main, R.id.lin_my_zhutie);
        Routes.row(Routes.shown(root(mine), text)).findViewById(R.id.cardview).performClick();
        final Activity detail = TestSupport.next(mine);
        Routes.shown(root(detail), text);
        assertEquals("小明", ((TextView) detail.findViewById(R.id.show_dianzan_msg)).getText().toString());

        tab(main, R.id.circle_layout);
        assertTrue(Routes.row(Routes.shown(root(main), text)).findViewById(R.id.show_dianzan_msg).isShown());
        Routes.row(Routes.shown(root(main), text)).findViewById(R.id.show_dianzan).performClick();
        TestSupport.until(() -> "取消点赞成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Routes.row(Routes.shown(root(main), text)).findViewById(R.id.show_dianzan_msg).isShown());   // its likers gone
        Routes.row(Routes.shown(root(main), text)).findViewById(R.id.show_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Routes.texts(root(main), text).isEmpty());

        tab(main, R.id.my_layout);
        Activity mineAfter = open(main, R.id.lin_my_zhutie);
        TestSupport.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        Routes.settle();
        assertTrue(Routes.texts(root(mineAfter), text).isEmpty());
    }

    @Test
    public void mailWithAFileToAFollowedFanShowsInSentAndInTheirInbox() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        followBack(main, TRADER);
        Activity write = compose(main);
        pickAddressee(write, TRADER);

        String attached = "plan" + made + ".pdf";
        file(attached, "%PDF-1.4 plan".getBytes("UTF-8"));
        attach(write, attached);

        String subject = "本周计划" + made, message = "请看附件里的交易计划 " + made;
        ((EditText) write.findViewById(R.id.tv_email_theme)).setText(subject);
        ((EditText) write.findViewById(R.id.editContent)).setText(message);
        write.findViewById(R.id.tv_register).performClick();
        Activity mail = TestSupport.next(write);
        assertTrue(ShadowToast.showedToast("邮件发送成功!"));
        View sent = root(open(mail, R.id.lin_has_send));
        Routes.row(Routes.shown(sent, subject));
        Routes.shown(sent, TRADER);

        MainActivity theirs = loginAgain(TRADER_PHONE);
        tab(theirs, R.id.home_layout);
        Activity inbox = open(open(theirs, R.id.lin_youjian), R.id.lin_Inbox);
        Routes.shown(root(inbox), "小明");
        Routes.tapRow(Routes.shown(root(inbox), subject));
        View item = root(TestSupport.next(inbox));
        Routes.shown(item, message);
        Routes.shown(item, attached);
    }

    @Test
    public void draftEditedAndSentLeavesTheDrafts() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        followBack(main, OTHER);
        Activity write = compose(main);
        pickAddressee(write, OTHER);
        String attached = "spread" + made + ".pdf";
        file(attached, "%PDF-1.4 spread".getBytes("UTF-8"));
        attach(write, attached);
        String subject = "草稿" + made;
        ((EditText) write.findViewById(R.id.tv_email_theme)).setText(subject);
        ((EditText) write.findViewById(R.id.editContent)).setText("价差观察 " + made);
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Routes.tapRow(Routes.shown(sheet.getWindow().getDecorView(), "保存草稿箱"));
        Activity mail = TestSupport.next(write);

        Activity drafts = open(mail, R.id.lin_drafts);
        Routes.tapRow(Routes.shown(root(drafts), subject));
        Activity draft = TestSupport.next(drafts);
        Routes.shown(root(draft), "价差观察 " + made);
        Activity edit = open(draft, R.id.iv_edit);
        assertEquals(subject, ((EditText) edit.findViewById(R.id.tv_email_theme)).getText().toString());
        assertEquals(OTHER, ((TextView) edit.findViewById(R.id.tv_Addressee)).getText().toString());
        // a look at the recipient list, left without a pick
        edit.findViewById(R.id.iv_select_Addressee).performClick();
        Activity addressees = Launch.start(shadowOf(edit).getNextStartedActivity());
        TestSupport.under(edit);
        addressees.finish();
        TestSupport.back(edit);
        String sentSubject = "已改" + subject;
        ((EditText) edit.findViewById(R.id.tv_email_theme)).setText(sentSubject);
        edit.findViewById(R.id.tv_register).performClick();
        Activity after = TestSupport.next(edit);

        Activity sentBox = open(after, R.id.lin_has_send);
        Routes.tapRow(Routes.shown(root(sentBox), sentSubject));
        View sent = root(TestSupport.next(sentBox));
        Routes.shown(sent, attached);
        assertEquals(1, Routes.texts(sent, attached).size());
        Activity draftsAfter = open(after, R.id.lin_drafts);
        TestSupport.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        Routes.settle();
        assertTrue(Routes.texts(root(draftsAfter), subject).isEmpty());
        assertTrue(Routes.texts(root(draftsAfter), sentSubject).isEmpty());
    }

    @Test
    public void receivedMailIsRepliedToThenDeletedAndPurged() throws Exception {
        MainActivity trader = TestSupport.login(TRADER_PHONE, TestSupport.PASSWORD);
        Activity write = compose(trader);
        pickAddressee(write, "小明");
        String subject = "跟单问题" + made, message = "止损放在哪里合适？" + made;
        ((EditText) write.findViewById(R.id.tv_email_theme)).setText(subject);
        ((EditText) write.findViewById(R.id.editContent)).setText(message);
        write.findViewById(R.id.tv_register).performClick();
        TestSupport.next(write);

        MainActivity main = loginAgain(TestSupport.USER);
        followBack(main, TRADER);
        tab(main, R.id.home_layout);
        Activity mail = open(main, R.id.lin_youjian);
        Activity inbox = open(mail, R.id.lin_Inbox);
        Routes.tapRow(Routes.shown(root(inbox), subject));
        Activity item = TestSupport.next(inbox);
        Routes.shown(root(item), message);
        Activity reply = open(item, R.id.iv_comment_task);
        pickAddressee(reply, TRADER);
        String answer = "回复：" + subject;
        ((EditText) reply.findViewById(R.id.tv_email_theme)).setText(answer);
        ((EditText) reply.findViewById(R.id.editContent)).setText("放在前低下方 " + made);
        reply.findViewById(R.id.tv_register).performClick();
        Activity afterReply = TestSupport.next(reply);
        Routes.shown(root(open(afterReply, R.id.lin_has_send)), answer);

        Activity inboxAgain = open(afterReply, R.id.lin_Inbox);
        Routes.tapRow(Routes.shown(root(inboxAgain), subject));
        Activity read = TestSupport.next(inboxAgain);
        Routes.shown(root(read), message);
        Activity afterDelete = open(read, R.id.iv_del);
        Activity deleted = open(afterDelete, R.id.lin_del);
        Routes.tapRow(Routes.shown(root(deleted), subject));
        Activity inTrash = TestSupport.next(deleted);
        Routes.shown(root(inTrash), message);
        Activity afterPurge = open(inTrash, R.id.lin_delbox);
        Activity deletedAfter = open(afterPurge, R.id.lin_del);
        TestSupport.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        Routes.settle();
        assertTrue(Routes.texts(root(deletedAfter), subject).isEmpty());
        assertTrue(Routes.texts(root(open(afterPurge, R.id.lin_Inbox)), subject).isEmpty());
    }

    @Test
    public void profileEditedIsKeptAndTheLevelShows() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        tab(main, R.id.my_layout);
        Routes.shown(root(main), "Lv.1");
        Activity info = open(main, R.id.iv_info);
        String nickname = "趋势派" + made, sign = "截断亏损 " + made;
        ((EditText) info.findViewById(R.id.et_nickname)).setText(nickname);
        ((EditText) info.findViewById(R.id.et_sign)).setText(sign);
        info.findViewById(R.id.bt_save_info).performClick();
        TestSupport.until(info::isFinishing);

        MainActivity again = loginAgain(TestSupport.USER);
        tab(again, R.id.my_layout);
        Routes.shown(root(again), nickname);
        Routes.shown(root(again), sign);
    }

    @Test
    public void checkInAddsPointsOnceADay() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.until(() -> !main.getSharedPreferences("config", 0).getString("note_sign", "").isEmpty());
        assertEquals("签到", ((TextView) main.findViewById(R.id.tv_sign_task)).getText().toString());
        main.findViewById(R.id.lin_qiandao).performClick();
        TestSupport.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NormalDialog));
        Dialog signed = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NormalDialog).findFirst().get();
        Routes.shown(signed.getWindow().getDecorView(), "今日签到成功，恭喜您获得25积分");
        Routes.shown(root(main), "任务");

        MainActivity again = loginAgain(TestSupport.USER);
        assertEquals("25", again.getSharedPreferences("config", 0).getString("Integral", ""));
        Routes.shown(root(again), "任务");
        Activity tasks = open(again, R.id.lin_qiandao);
        Routes.shown(root(tasks), "已完成");
    }

    @Test
    public void beansExchangedOnBothBeanScreensChangeTheBalanceAndShowInTheLedger() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        tab(main, R.id.my_layout);
        String[] amounts = {"3", "5", "2"}, balances = {"97", "92", "100000"};   // 我的吉豆's beans twice, then the coins
        Activity beans = null;
        for (int i = 0; i < 3; i++) {
            if (i != 1) beans = open(main, i == 0 ? R.id.lin_jilibi : R.id.lin_jidou);
            if (i == 2) assertEquals("80000", ((TextView) beans.findViewById(R.id.tv_virtual_currency)).getText().toString());
            beans.findViewById(R.id.bt_buy_goods).performClick();
            Dialog exchange = ShadowDialog.getLatestDialog();
            ((EditText) exchange.findViewById(R.id.et_jidou_num)).setText(amounts[i]);
            exchange.findViewById(R.id.imageView8).performClick();
            String balance = balances[i];
            TextView shown = beans.findViewById(R.id.tv_virtual_currency);
            TestSupport.until(() -> balance.equals(shown.getText().toString()));
            if (i == 0) continue;
            View ledger = root(open(beans, R.id.tv_register));
            Routes.shown(ledger, "吉豆兑换吉利币" + amounts[i] + "0000");
            Routes.shown(ledger, "-" + amounts[i] + ".00");
        }
        Routes.shown(root(open(main, R.id.lin_my_qianbao)), "100000");   // 我的钱包's 喜豆

        MainActivity again = loginAgain(TestSupport.USER);   // the coins kept by the backend, not only on this phone
        tab(again, R.id.my_layout);
        assertEquals("100000", ((TextView) again.findViewById(R.id.tv_assets_num)).getText().toString());
        assertEquals("100000", ((TextView) open(again, R.id.lin_jidou).findViewById(R.id.tv_virtual_currency)).getText().toString());
        Routes.shown(root(open(again, R.id.lin_my_qianbao)), "100000");
    }

    @Test
    public void aQqShareOfTheInvitationClaimsItsPoints() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        TestSupport.until(() -> !main.getSharedPreferences("config", 0).getString("note_devote", "").isEmpty());
        tab(main, R.id.my_layout);
        main.findViewById(R.id.lin_my_yaoqing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        TestSupport.until(() -> "10".equals(main.getSharedPreferences("config", 0).getString("Integral", "")));
        Activity tasks = open(main, R.id.lin_my_jifen);
        assertEquals("已完成", ((TextView) tasks.findViewById(R.id.tv_yaoqing)).getText().toString());
    }

    @Test
    public void oneTapLikesAndOneUnlikesOnAPostsDetail() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        tab(main, R.id.circle_layout);
        View row = Routes.row(Routes.shown(root(main), FREE_TEXT));
        for (int i = 0; i < 2; i++) {
            Activity detail;   // from the feed (CircleDetailsActivity), then from the author's posts (MyCommentDetailsActivity)
            if (i == 0) {
                row.findViewById(R.id.lin_friendes).performClick();
                detail = TestSupport.next(main);
            } else {
                row.findViewById(R.id.show_icon).performClick();
                Activity theirs = TestSupport.next(main);
                Routes.row(Routes.shown(root(theirs), FREE_TEXT)).findViewById(R.id.cardview).performClick();
                detail = TestSupport.next(theirs);
            }
            Routes.shown(root(detail), FREE_TEXT);
            detail.findViewById(R.id.show_dianzan).performClick();
            TestSupport.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("点赞成功"));
            detail.findViewById(R.id.show_dianzan).performClick();
            TestSupport.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("取消点赞成功"));
        }
    }

    @Test
    public void mailWithAVoiceNoteIsSentAndItsNotePlays() throws Exception {
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        followBack(main, TRADER);
        Activity write = compose(main);
        pickAddressee(write, TRADER);
        View record = write.findViewById(R.id.iv_emails_voice);
        // the screen open for 3.5 s, then a short press: refused
        long pressed = System.currentTimeMillis() + 3500;
        TestSupport.until(() -> System.currentTimeMillis() > pressed);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Routes.shown(root(write), "录音时间太短");
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the button held for 3.5 s while the phone's recorder writes the note
        byte[] note = ("#!AMR\n" + made).getBytes("UTF-8");
        Object recorder = ReflectionHelpers.getField(write, "mAudioRecoderUtils");
        Files.write(new File((String) ReflectionHelpers.getField(recorder, "filePath")).toPath(), note);
        long release = System.currentTimeMillis() + 3500;
        TestSupport.until(() -> System.currentTimeMillis() > release);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TestSupport.until(() -> TradeUi.toasted("上传成功!"));
        String subject = "语音" + made;
        ((EditText) write.findViewById(R.id.tv_email_theme)).setText(subject);
        ((EditText) write.findViewById(R.id.editContent)).setText("请听语音 " + made);
        write.findViewById(R.id.tv_register).performClick();
        Activity sent = open(TestSupport.next(write), R.id.lin_has_send);
        Routes.tapRow(Routes.shown(root(sent), subject));
        Activity item = TestSupport.next(sent);
        View play = item.findViewById(R.id.iv_inbox_vioce);
        TestSupport.until(() -> play.getVisibility() == View.VISIBLE);
        String url = ReflectionHelpers.getField(item, "audio_path");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));   // the phone's player
        play.performClick();
        MediaPlayer player = ReflectionHelpers.getStaticField(PlayAudio.class, "player");
        TestSupport.until(player::isPlaying);
        try (okhttp3.Response played = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(note, played.body().bytes());
        }
    }

    @Test
    public void aDraftWithAPictureIsSentWithIt() throws Exception {
        File chart = picture("DCIM/chart" + made + ".png", 0xFF33AA33);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {   // the phone's gallery
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{chart.getPath()});
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        MainActivity main = TestSupport.login(TestSupport.USER, TestSupport.PASSWORD);
        followBack(main, OTHER);
        Activity write = compose(main);
        pickAddressee(write, OTHER);
        String subject = "图稿" + made;
        ((EditText) write.findViewById(R.id.tv_email_theme)).setText(subject);
        ((EditText) write.findViewById(R.id.editContent)).setText("走势图 " + made);
        write.findViewById(R.id.iv_emails_pictrue).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Routes.tapRow(Routes.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存草稿箱"));
        Activity drafts = open(TestSupport.next(write), R.id.lin_drafts);
        Routes.tapRow(Routes.shown(root(drafts), subject));
        Activity draft = TestSupport.next(drafts);
        Routes.shown(root(draft), "走势图 " + made);
        Activity edit = open(draft, R.id.iv_edit);
        // the phone's download manager saves the picture where the request says, and reports it done
        ShadowDownloadManager downloads = shadowOf((DownloadManager) edit.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest download = shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
        try (okhttp3.Response got = new OkHttpClient().newCall(new Request.Builder().url(download.getUri().toString()).build()).execute()) {
            File saved = new File(download.getDestination().getPath());
            saved.getParentFile().mkdirs();
            Files.write(saved.toPath(), got.body().bytes());
        }
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        edit.findViewById(R.id.tv_register).performClick();
        Activity sent = open(TestSupport.next(edit), R.id.lin_has_send);
        Routes.tapRow(Routes.shown(root(sent), subject));
        View image = TestSupport.next(sent).findViewById(R.id.send_image);
        TestSupport.until(() -> image.getVisibility() == View.VISIBLE);
    }
}
