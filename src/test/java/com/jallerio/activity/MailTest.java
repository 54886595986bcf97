package com.jallerio.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.jallerio.R;
import com.jallerio.TestSupport;
import com.jallerio.dialog.widget.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mail: boxes, reading and deleting a mail, replying with a picked addressee, editing and sending a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MailTest {
    private static final String TO = "\"to_uids\":[{\"id\":21,\"nickname\":\"乙\",\"avatar_base_url\":\"\",\"avatar_path\":\"b.png\"}]";
    private static final String OK = "{\"success\":true,\"data\":true}";
    private final Routes routes = new Routes();

    private static String box(int id, String subject) {
        return "{\"success\":true,\"data\":{\"maildata\":[{\"status\":0,\"mail\":{\"id\":" + id + ",\"user_id\":20,\"message\":\"请查收\","
                + "\"created_at\":1700000000,\"is_attach\":0,\"level\":3,\"subject\":\"" + subject + "\",\"status\":0," + TO + "},"
                + "\"userProfile\":{\"user_id\":20,\"avatar_path\":\"a.png\",\"avatar_base_url\":\"\",\"nickname\":\"甲\"}}]}}";
    }

    private static String detail(int id, String subject) {
        return "{\"success\":true,\"data\":{\"mail\":{\"id\":" + id + ",\"subject\":\"" + subject + "\",\"message\":\"正文" + id + "\","
                + "\"created_at\":1700000000,\"user_id\":20,\"level\":2," + TO + "},\"userProfile\":{\"nickname\":\"甲\"},"
                + "\"image_attachments\":[" + (id == 13 ? "{\"base_url\":\"http://files\",\"path\":\"m/a.png\",\"name\":\"a.png\"}" : "")
                + "],\"audio_attachments\":[],\"attachments\":[" + (id == 11 || id == 13
                ? "{\"base_url\":\"http://files\",\"path\":\"m/plan.doc\",\"size\":1024,\"name\":\"plan.doc\",\"type\":\"doc\"}" : "") + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        Routes.login(RuntimeEnvironment.getApplication());
        routes.on("GET /v1/mail/receivebox", box(11, "周报")).on("GET /v1/mail/sendbox", box(12, "已发周报"))
                .on("GET /v1/mail/draftbox", box(13, "草稿周报")).on("GET /v1/mail/delbox", box(14, "删掉的"))
                .on("GET /v1/mail/11", detail(11, "周报")).on("GET /v1/mail/13", detail(13, "草稿周报"))
                .on("DELETE /v1/mail/", OK).on("POST /v1/mail", OK)
                .on("GET /v1/user/7/follows", "{\"success\":true,\"data\":{\"follows\":[{\"profile\":{\"user_id\":21,\"nickname\":\"乙\","
                        + "\"avatar_base_url\":\"\",\"avatar_path\":\"b.png\"},\"property\":{\"level_id\":1,\"net_value\":\"1\"},"
                        + "\"share\":{\"relation\":\"1\"}}]}}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        routes.server.shutdown();
    }

    /** Opens the box from the mail screen, taps its only row and starts the mail it opens. */
    private Activity openFromBox(int tile, Class<? extends Activity> boxClass, String subject) throws Exception {
        Activity mail = Robolectric.buildActivity(EmalisManagementActivity.class).setup().get();
        mail.findViewById(tile).performClick();
        Intent toBox = shadowOf(mail).getNextStartedActivity();
        assertEquals(boxClass.getName(), toBox.getComponent().getClassName());
        Activity box = Robolectric.buildActivity(boxClass, toBox).setup().get();
        Routes.tapRow(Routes.shown(box.getWindow().getDecorView(), subject));
        Intent toItem = shadowOf(box).getNextStartedActivity();
        return Robolectric.buildActivity(EmailsItemActivity.class, toItem).setup().get();
    }

    @Test
    public void readInboxMailAndDeleteIt() throws Exception {
        Activity item = openFromBox(R.id.lin_Inbox, InboxActivity.class, "周报");
        View root = item.getWindow().getDecorView();
        Routes.shown(root, "正文11");
        Routes.shown(root, "甲");
        Routes.tapRow(Routes.shown(root, "plan.doc"));
        assertEquals(1, shadowOf((android.app.DownloadManager) item.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
        item.findViewById(R.id.iv_del).performClick();
        routes.until("DELETE /v1/mail/11?type=receive");
        TestSupport.until(item::isFinishing);
        assertEquals(EmalisManagementActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherBoxesListTheirMail() throws Exception {
        openFromBox(R.id.lin_has_send, HasSendEmailsActivity.class, "已发周报");
        routes.until("GET /v1/mail/12");
        openFromBox(R.id.lin_del, DelEmailsActivity.class, "删掉的");
        routes.until("GET /v1/mail/14");
    }

    @Test
    public void replyToPickedAddresseeSendsMail() throws Exception {
        Activity item = openFromBox(R.id.lin_Inbox, InboxActivity.class, "周报");
        Routes.shown(item.getWindow().getDecorView(), "正文11");
        item.findViewById(R.id.iv_comment_task).performClick();
        Activity write = Robolectric.buildActivity(SendDraftsEmailsActivity.class, shadowOf(item).getNextStartedActivity()).setup().get();
        write.findViewById(R.id.tv_register).performClick();
        assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());

        write.findViewById(R.id.iv_select_Addressee).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        Activity addressee = Robolectric.buildActivity(AddresseeActivity.class, pick).setup().get();
        Routes.tapRow(Routes.shown(addressee.getWindow().getDecorView(), "乙"));
        assertTrue(addressee.isFinishing());
        shadowOf(write).receiveResult(pick, 121212, shadowOf(addressee).getResultIntent());

        ((EditText) write.findViewById(R.id.tv_email_theme)).setText("回复周报");
        ((EditText) write.findViewById(R.id.editContent)).setText("收到");
        write.findViewById(R.id.tv_register).performClick();
        routes.until("POST /v1/mail?");
        String body = routes.request("POST /v1/mail?");
        for (String part : new String[]{"reply_id", "11", "to_uids[0][id]", "21", "回复周报", "收到"}) {
            assertTrue(part + " in " + body, body.contains(part));
        }
        TestSupport.until(write::isFinishing);
        assertTrue(ShadowToast.showedToast("邮件发送成功!"));
    }

    @Test
    public void editDraftKeepsItsRecipientAndId() throws Exception {
        Activity item = openFromBox(R.id.lin_drafts, DraftsActivity.class, "草稿周报");
        Routes.shown(item.getWindow().getDecorView(), "正文13");
        item.findViewById(R.id.iv_edit).performClick();
        Activity write = Robolectric.buildActivity(SendDraftsEmailsActivity.class, shadowOf(item).getNextStartedActivity()).setup().get();
        assertEquals("草稿周报", ((EditText) write.findViewById(R.id.tv_email_theme)).getText().toString());
        write.findViewById(R.id.tv_register).performClick();
        assertEquals("图片正在下载，请稍后再发送", ShadowToast.getTextOfLatestToast());
        assertNull(routes.request("POST /v1/mail?"));

        // the draft's image finishes downloading, and goes out from the file the download reports
        DownloadManager downloads = (DownloadManager) write.getSystemService(Activity.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request image = shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        shadowOf(image).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File file = new File(shadowOf(image).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "PNGDATA".getBytes());
        write.findViewById(R.id.tv_register).performClick();
        routes.until("POST /v1/mail?");
        String body = routes.request("POST /v1/mail?");
        assertTrue(body, body.contains("name=\"id\"") && body.contains("13") && body.contains("to_uids[0][id]") && body.contains("正文13"));
        assertTrue(body, body.contains("PNGDATA"));
    }

    @Test
    public void draftAttachmentWithoutLocalFileOpensNothing() throws Exception {
        Activity item = openFromBox(R.id.lin_drafts, DraftsActivity.class, "草稿周报");
        Routes.shown(item.getWindow().getDecorView(), "plan.doc");
        item.findViewById(R.id.iv_edit).performClick();
        Activity write = Robolectric.buildActivity(SendDraftsEmailsActivity.class, shadowOf(item).getNextStartedActivity()).setup().get();
        Routes.tapRow(Routes.shown(write.getWindow().getDecorView(), "plan.doc"));
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void signedOutElsewhereLeadsToLogin() throws Exception {
        routes.on("GET /v1/mail/receivebox", "{\"success\":false,\"data\":{\"name\":\"Unauthorized\",\"status\":401,\"code\":0}}");
        Activity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        routes.until("GET /v1/mail/receivebox");
        TestSupport.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NormalDialog));
        View dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NormalDialog).findFirst().get().getWindow().getDecorView();
        Routes.shown(dialog, "该账号已在其他设备上登录");
        Routes.shown(dialog, "确认").performClick();
        assertTrue(inbox.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }
}
