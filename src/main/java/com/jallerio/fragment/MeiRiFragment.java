/*
 * Shows six daily tasks (sign-in, invite, mail, share, post, reply) as rows with a title, a note
 * and a points label, all filled from values that PrefUtils stores under fixed keys. initView
 * binds the views and must run before onResume, which reads each task's status, points and note on
 * every resume. For a status of 2 it then swaps the points label for a completed label and
 * disables that row. onClick handles only the sign-in and mail rows, each by starting another
 * activity.
 */
package com.jallerio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.activity.MainActivity;
import com.jallerio.activity.SendDraftsEmailsActivity;
import com.jallerio.utlis.PrefUtils;

/*
* 每日任务界面：完成每日任务得积分
*
* */

public class MeiRiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * For each task, the field ending in 1 holds the title, the one ending in 2 holds the note,
     * and the third shows either "+points" or the completed label.
     */
    private TextView tv_sign1, tv_sign2, tv_qiandao, tv_devote1, tv_devote2, tv_yaoqing, tv_share1,
            tv_share2, tv_fenxiang, tv_ft1, tv_ft2, tv_fatie, tv_ht1, tv_ht2, tv_huitie, tv_mail1, tv_mail2, tv_youjian;

    /**
     * Tappable task rows, each with this fragment as its click listener; a row is disabled once
     * its task reads as completed.
     */
    private LinearLayout lin_qiandao, lin_yaoqing, lin_fenxiang, lin_fatie, lin_huitie, lin_youjian;
    /**
     * Reused for each launch, so it only holds the most recently started intent.
     */
    private Intent intent;

    // 签到
    private int status;
    /**
     * Points and note for sign-in; its status field is read later than the others, after all
     * labels have been written, under the key "status".
     */
    private int integral_sign;
    private String note_sign;
    // 邀请好友
    private int devote_status;
    private int devote_integral;
    private String note_devote;
    // 发送邮件
    private int mail_status;
    private int mail_integral;
    private String note_mail;
    // 好友分享
    private int share_status;
    private int share_integral;
    private String note_share;
    // 发布帖子
    private int dynamic_create_status;
    private int dynamic_integral;
    private String note_dynamic;
    // 回复帖子
    private int comment_status;
    private int comment_integral;
    private String note_comment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meiri;
    }

    @Override
    protected void initView() {
        // These casts assume the layout's views are TextView and LinearLayout; onResume
        // dereferences every field bound here.
        tv_sign1 = (TextView) findView(R.id.tv_sign1);
        tv_sign2 = (TextView) findView(R.id.tv_sign2);
        tv_qiandao = (TextView) findView(R.id.tv_qiandao);
        lin_qiandao = (LinearLayout) findView(R.id.lin_qiandao);
        // Registering this fragment makes every row's taps reach onClick, which switches on the
        // view id.
        lin_qiandao.setOnClickListener(this);

        tv_share1 = (TextView) findView(R.id.tv_share1);
        tv_share2 = (TextView) findView(R.id.tv_share2);
        tv_fenxiang = (TextView) findView(R.id.tv_fenxiang);
        lin_fenxiang = (LinearLayout) findView(R.id.lin_fenxiang);
        lin_fenxiang.setOnClickListener(this);

        tv_devote1 = (TextView) findView(R.id.tv_devote1);
        tv_devote2 = (TextView) findView(R.id.tv_devote2);
        tv_yaoqing = (TextView) findView(R.id.tv_yaoqing);
        lin_yaoqing = (LinearLayout) findView(R.id.lin_yaoqing);
        lin_yaoqing.setOnClickListener(this);

        tv_ft1 = (TextView) findView(R.id.tv_ft1);
        tv_ft2 = (TextView) findView(R.id.tv_ft2);
        tv_fatie = (TextView) findView(R.id.tv_fatie);
        lin_fatie = (LinearLayout) findView(R.id.lin_fatie);
        lin_fatie.setOnClickListener(this);

        tv_ht1 = (TextView) findView(R.id.tv_ht1);
        tv_ht2 = (TextView) findView(R.id.tv_ht2);
        tv_huitie = (TextView) findView(R.id.tv_huitie);
        lin_huitie = (LinearLayout) findView(R.id.lin_huitie);
        lin_huitie.setOnClickListener(this);

        tv_mail1 = (TextView) findView(R.id.tv_mail1);
        tv_mail2 = (TextView) findView(R.id.tv_mail2);
        tv_youjian = (TextView) findView(R.id.tv_youjian);
        lin_youjian = (LinearLayout) findView(R.id.lin_youjian);
        lin_youjian.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are reread on every resume, so coming back from another screen picks up whatever
        // was saved meanwhile; a missing key gives 0 or "", so an unset task shows "+0" with an
        // empty note.
        integral_sign = PrefUtils.getInt("integral_sign", 0, getActivity());
        note_sign = PrefUtils.getString("note_sign", "", getActivity());

        devote_status = PrefUtils.getInt("devote_status", 0, getActivity());
        devote_integral = PrefUtils.getInt("devote_integral", 0, getActivity());
        note_devote = PrefUtils.getString("note_devote", "", getActivity());

        mail_status = PrefUtils.getInt("mail_status", 0, getActivity());
        mail_integral = PrefUtils.getInt("mail_integral", 0, getActivity());
        note_mail = PrefUtils.getString("note_mail", "", getActivity());

        share_status = PrefUtils.getInt("share_status", 0, getActivity());
        share_integral = PrefUtils.getInt("share_integral", 0, getActivity());
        note_share = PrefUtils.getString("note_share", "", getActivity());

        dynamic_create_status = PrefUtils.getInt("dynamic_create_status", 0, getActivity());
        dynamic_integral = PrefUtils.getInt("dynamic_integral", 0, getActivity());
        note_dynamic = PrefUtils.getString("note_dynamic", "", getActivity());

        comment_status = PrefUtils.getInt("comment_status", 0, getActivity());
        comment_integral = PrefUtils.getInt("comment_integral", 0, getActivity());
        note_comment = PrefUtils.getString("note_comment", "", getActivity());

        tv_sign1.setText("每日签到");
        tv_sign2.setText(note_sign);
        tv_qiandao.setText("+" + integral_sign);

        tv_devote1.setText("邀请好友");
        tv_devote2.setText(note_devote);
        tv_yaoqing.setText("+" + devote_integral);

        tv_mail1.setText("发邮件");
        // Unlike the other rows, the mail note also carries the points: a note "X" with 5 points
        // shows "X+5" here and "+5" in the label below.
        tv_mail2.setText(note_mail + "+" + mail_integral);
        tv_youjian.setText("+" + mail_integral);

        tv_share1.setText("好友分享");
        tv_share2.setText(note_share);
        tv_fenxiang.setText("+" + share_integral);

        tv_ft1.setText("日常发帖");
        tv_ft2.setText(note_dynamic);
        tv_fatie.setText("+" + dynamic_integral);

        tv_ht1.setText("日常回帖");
        tv_ht2.setText(note_comment);
        tv_huitie.setText("+" + comment_integral);

        status = PrefUtils.getInt("status", 0, getActivity());
        // Only the value 2 counts as completed; 0, 1 or any other value keeps the "+points" label.
        // Nothing here calls setEnabled(true), so a row disabled on one resume stays disabled on
        // later resumes while this view exists.
        if(status == 2){
            tv_qiandao.setText("已完成");
            lin_qiandao.setEnabled(false);
        }

        if(devote_status == 2){
            tv_yaoqing.setText("已完成");
            lin_yaoqing.setEnabled(false);
        }

        if(mail_status == 2){
            tv_youjian.setText("已完成");
            lin_youjian.setEnabled(false);
        }

        if(share_status==2){
            tv_fenxiang.setText("已完成");
            lin_fenxiang.setEnabled(false);
        }

        if(dynamic_create_status==2){
            tv_fatie.setText("已完成");
            lin_fatie.setEnabled(false);
        }

        if(comment_status==2){
            tv_huitie.setText("已完成");
            lin_huitie.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_qiandao:
                // The sign-in row opens MainActivity; the sign-in status is reread from PrefUtils
                // when this fragment resumes.
                intent = new Intent(getActivity(),MainActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_youjian:
                // The mail row opens SendDraftsEmailsActivity; returning triggers onResume, which
                // rereads mail_status and may then mark the row completed.
                intent = new Intent(getActivity(), SendDraftsEmailsActivity.class);
                startActivity(intent);
                break;
        }
    }
}
