/*
 * Shows a trader's evaluation screen from numeric strings passed as intent extras. onCreate parses
 * the extras, fills the statistic views with counts and rates derived from them, and turns five
 * inputs into integer scores through the AbilityUtils, TotalPropertyUtils, RiskControlUtils,
 * PerformanceUtils and SettementsCountUtils helpers. Each score is scaled through
 * BigDecimalUtils.div1 into a float field. A weighted sum of these fields gives the overall score,
 * and the same fields feed the radar chart. The raw integer scores choose the wording of the
 * closing summary sentence.
 */
package com.jallerio.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;
import com.jallerio.utlis.AbilityUtils;
import com.jallerio.utlis.BigDecimalUtils;
import com.jallerio.utlis.PerformanceUtils;
import com.jallerio.utlis.RiskControlUtils;
import com.jallerio.utlis.SettementsCountUtils;
import com.jallerio.utlis.TotalPropertyUtils;
import com.jallerio.wight.NetView;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_comprehensive_evaluation)
public class ComprehensiveEvaluationActivity extends SwipeBackActivity {

    @ViewInject(R.id.netView)
    private NetView netView;

    /**
     * Every numeric extra must hold a parseable number, because onCreate passes it to
     * Integer.parseInt, Float.parseFloat or Double.parseDouble, and those throw
     * NumberFormatException on anything else.
     */
    private String settlements_count;

    String operate_count;

    private String avg_net_value;
    private String profit_count;
    private String success_rate;
    private String loss_count;
    private String nianhua;
    private String withdrawal_rate;
    private String total_rate;
    private String total_property;
    private String max_yield_rate;
    private String max_net_value;
    String yingkuibi;
    String total_position_cycle;

    /**
     * These are the scaled scores that initRadar plots and that make up the weighted total; they
     * stay 0 until onCreate assigns them.
     */
    float  ability=0;
    float  fund=0;
    float  risk=0;
    float performance=0;
    float  settlements=0;

    DecimalFormat df = new DecimalFormat("0.00");

    @ViewInject(R.id.tv_trader_day)
    private TextView tv_trader_day;
    @ViewInject(R.id.tv_sheng_rate)
    private TextView tv_sheng_rate;
    @ViewInject(R.id.tv_profit_count)
    private TextView tv_profit_count;
    @ViewInject(R.id.tv_ling_count)
    private TextView tv_ling_count;
    @ViewInject(R.id.tv_loss_count)
    private TextView tv_loss_count;
    @ViewInject(R.id.tv_max_huiche)
    private TextView tv_max_huiche;
    @ViewInject(R.id.tv_nianhua_rate)
    private TextView tv_nianhua_rate;
    @ViewInject(R.id.tv_biaozhucha)
    private TextView tv_biaozhucha;
    @ViewInject(R.id.tv_bodonglv)
    private TextView tv_bodonglv;
    @ViewInject(R.id.tv_xiapulv)
    private TextView tv_xiapulv;
    @ViewInject(R.id.tv_feng_rate)
    private TextView tv_feng_rate;
    @ViewInject(R.id.tv_day_rate)
    private TextView tv_day_rate;
    @ViewInject(R.id.tv_yingkuibi)
    private TextView tv_yingkuibi;
    @ViewInject(R.id.tv_shangzhang)
    private TextView tv_shangzhang;
    @ViewInject(R.id.tv_max_yield_rate)
    private TextView tv_max_yield_rate;

    @ViewInject(R.id.tv_yingli)
    private TextView tv_yingli;
    @ViewInject(R.id.tv_zijin)
    private TextView tv_zijin;
    @ViewInject(R.id.tv_fengkong)
    private TextView tv_fengkong;
    @ViewInject(R.id.tv_jixiao)
    private TextView tv_jixiao;
    @ViewInject(R.id.tv_shuju)
    private TextView tv_shuju;

    @ViewInject(R.id.tv_zonghe)
    private TextView tv_zonghe;

    @ViewInject(R.id.tv_pingyu)
    private TextView tv_pingyu;




    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        settlements_count = getIntent().getStringExtra("settlements_count");
        tv_trader_day.setText(settlements_count);

        total_position_cycle = getIntent().getStringExtra("total_position_cycle");

        operate_count = getIntent().getStringExtra("operate_count");

        avg_net_value = getIntent().getStringExtra("avg_net_value");




        profit_count = getIntent().getStringExtra("profit_count");
        success_rate = getIntent().getStringExtra("success_rate");
        tv_sheng_rate.setText(success_rate);

        tv_profit_count.setText(profit_count);
        loss_count = getIntent().getStringExtra("loss_count");



        // days, profits and losses are reused below for the draw count and the deviation figures.
        int days = Integer.parseInt(settlements_count);
        int profits = Integer.parseInt(profit_count);
        int losses = Integer.parseInt(loss_count);
        // The draw count is whatever is neither profit nor loss, e.g. 20 days, 12 profits and 5
        // losses give 3.
        tv_ling_count.setText((days - profits - losses) + "");
        tv_loss_count.setText(loss_count);

        nianhua = getIntent().getStringExtra("nianhua");

        withdrawal_rate = getIntent().getStringExtra("withdrawal_rate");
        total_rate = getIntent().getStringExtra("total_rate");
        total_property = getIntent().getStringExtra("total_property");

        max_yield_rate = getIntent().getStringExtra("max_yield_rate");
        max_net_value = getIntent().getStringExtra("max_net_value");

        yingkuibi = getIntent().getStringExtra("yingkuibi");


        // The exact string "NaN" is shown as 0.0%; any other value is shown as received with a
        // percent sign appended.
        if (yingkuibi.equals("NaN")) {
            tv_yingkuibi.setText("0.0%");
        } else {
            tv_yingkuibi.setText(yingkuibi + "%");
        }
        tv_shangzhang.setText(max_net_value);
        tv_max_yield_rate.setText(max_yield_rate + "%");

        float n = Float.parseFloat(nianhua);
        Log.e("n", n + "");
        float w = Float.parseFloat(withdrawal_rate);
        Log.e("w", w + "");

        tv_max_huiche.setText(w + "%");
        tv_nianhua_rate.setText(n + "%");
        // With zero days the three volatility figures get fixed text, so the division by days
        // below never runs with 0.
        if (days == 0) {
            tv_biaozhucha.setText("0.00%");
            tv_bodonglv.setText("0.00%");
            tv_xiapulv.setText("0.0%");

        } else {
            double r = 0.16;
            double l = 0.044;
            // Weighted per-day figure, e.g. 12 profits, 5 losses, 20 days: (12*0.16 + 5*0.044)/20
            // = 2.14/20 = 0.107, shown after the *100 as "10.70%".
            double bzc = (profits * r + losses * l) / (days);
            bzc = bzc * 100;

            tv_biaozhucha.setText(df.format(bzc) + "%");


            // Scales by sqrt(12) ≈ 3.464, so 10.7 becomes about 37.07.
            double nh_bzc = bzc * Math.sqrt(12);

            // bzc is 0 only when there are no profits and no losses, and the guard keeps the ratio
            // below from dividing by zero.
            if (bzc == 0) {
                tv_xiapulv.setText("0.0%");

            } else {
                // E.g. n = 20 with nh_bzc ≈ 37.07 gives (20 - 4.4)/37.07 ≈ 0.42, shown as "0.42%".
                tv_xiapulv.setText(df.format((n - 4.4) / nh_bzc) + "%");
            }

            tv_bodonglv.setText(df.format(nh_bzc) + "%");


        }

        float f = Float.parseFloat(avg_net_value);
        Log.e("f", f + "");
        // Average net value above 1 becomes a percentage, e.g. 1.025 gives about 2.5.
        float day_rate = (f - 1) * 100;


        // A zero withdrawal rate would make n / w divide by zero, so fixed text is shown instead.
        if (w == 0) {
            tv_feng_rate.setText("0%");
        } else {

            tv_feng_rate.setText(df.format(n / w) + "%");
        }
        tv_day_rate.setText(df.format(day_rate) + "%");

        initToolbar();

        float total_r = Float.parseFloat(total_rate);


        // This local int shadows the field of the same name, so this.ability is needed to reach
        // the field, while the bare name below means the raw score.
        int ability = AbilityUtils.getAbility(total_r);
        tv_yingli.setText(ability + "");

        this.ability = BigDecimalUtils.div1(ability, 10, 1);


        float total_p = Float.parseFloat(total_property);


        int total_propertys = TotalPropertyUtils.getTotalProperty(total_p);
        tv_zijin.setText(total_propertys + "");
        fund = BigDecimalUtils.div1(total_propertys, 10, 1);
        int riskControl = RiskControlUtils.getRiskControl(w);
        tv_fengkong.setText(riskControl + "");
        risk = BigDecimalUtils.div1(riskControl, 10, 1);
        Log.e("risk", risk + "");

        // The local int again shadows the field, and the stability wording below tests this raw
        // value.
        int performance = PerformanceUtils.getPerformance(day_rate);
        tv_jixiao.setText(performance + "");
        this.performance = BigDecimalUtils.div1(performance, 10, 1);
        float settlements_count_f = Float.parseFloat(String.valueOf(settlements_count));

        Log.e("settlementsCount==", settlements_count_f + "");
        int settlements_counts = SettementsCountUtils.getSettementsCount(settlements_count_f);
        Log.e("settlements_count==", settlements_counts + "");

        tv_shuju.setText(settlements_counts + "");
        settlements = BigDecimalUtils.div1(settlements_counts, 10, 1);
        Log.e("settlements==", settlements + "");
       
        // The weights add up to 10. E.g. scaled values ability 0.8, performance 0.6, risk 0.7,
        // settlements 0.5 and fund 0.9 give 2.4 + 0.6 + 2.1 + 1.0 + 0.9 = 7.0.
        double total_all = 3 * this.ability + 1 * this.performance + 3 * this.risk + 2 * this.settlements + 1 * fund;
        tv_zonghe.setText(df.format(total_all) + "");
        // Runs only after all five scaled fields are assigned; called earlier, it would plot their
        // initial zeros.
        initRadar();
        String level = null;
        // The bands are up to 5.0, above 5.0 to below 7.0, 7.0 to below 8.5, and 8.5 upward, so a
        // total of exactly 7.0 falls in the third band.
        if (total_all <= 5.0) {
            level = "有待提高";
        } else if (total_all > 5.0 && total_all < 7.0) {
            level = "一般";
        } else if (total_all >= 7.0 && total_all < 8.5) {
            level = "良好";
        } else if (total_all >= 8.5) {
            level = "优秀";

        }
        String profitLevel = null;
        // This tests the raw integer ability score, not the scaled field. The risk wording below
        // uses the raw risk-control score.
        if (ability < 6) {
            profitLevel = "低";
        } else if (ability >= 6 && ability < 8) {
            profitLevel = "一般";
        } else if (ability >= 8) {

            profitLevel = "高";
        }
        String stabilityLevel = null;
        // The raw performance score uses lower thresholds (3 and 4) than ability and risk (6 and
        // 8).
        if (performance < 3) {
            stabilityLevel = "不稳定";
        } else if (performance >= 3 && performance < 4) {
            stabilityLevel = "稳定";
        } else if (performance >= 4) {

            stabilityLevel = "很稳定";
        }
        String riskLevel = null;
        if (riskControl < 6) {
            riskLevel = "有待提高";
        } else if (riskControl >= 6 && riskControl < 8) {
            riskLevel = "一般";


        } else if (riskControl >= 8) {

            riskLevel = "很好";
        }
        String cycleType = null;

        double op=Double.parseDouble(operate_count);
        double po=Double.parseDouble(total_position_cycle);



        // average holding period per operation decides long vs. short term
        double r2=BigDecimalUtils.div(po,op,2);
        // Exactly 1 counts as short term. E.g. 30 total position cycles over 20 operations gives
        // 1.5, which counts as long term.
        if (r2>1) {
            cycleType="长线";
        } else {
            cycleType="短线";
        }

        String scaleLevel = null;
        // The fund score splits at 7 into the large or small wording.
        if (total_propertys >= 7) {
            scaleLevel = "大";
        } else if (total_propertys < 7) {
            scaleLevel = "小";
        }

        // The summary joins the five chosen labels into one fixed sentence.
        tv_pingyu.setText("您的交易能力" + level + "，盈利" + profitLevel + "，交易" + stabilityLevel + "，风控把握" + riskLevel +
                "，您善于做" + cycleType + "投资，资金规模宜做" + scaleLevel + "，总体来看，您还需努力！加油哦~");
    }

    /**
     * Adds the five scaled scores with empty labels, in the order ability, performance,
     * settlements, fund, risk, and does nothing if the chart view was not injected.
     */
    private void initRadar() {

        if (netView != null) {

            netView.addData("", ability);
            netView.addData("", performance);
            netView.addData("", settlements);
            netView.addData("", fund);
            netView.addData("", risk);
        }


    }

    /**
     * Titles the toolbar in white and makes its navigation icon close the screen.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("综合评估");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
