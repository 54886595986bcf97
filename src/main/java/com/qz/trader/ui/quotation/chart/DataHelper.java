/*
 * Fills in the chart indicators stored on each KLineEntity: price moving averages, MACD, Bollinger
 * bands, RSI, KDJ and volume moving averages. calculate picks the first index to work on and runs
 * each indicator pass from there to the end of the list, writing results into the entity fields.
 * Several passes carry smoothing state from one bar to the next in local variables. The Bollinger
 * pass reads the MA20 values written by the moving-average pass, so calculateMA has to run first.
 */
package com.qz.trader.ui.quotation.chart;

import java.util.List;

public class DataHelper {
    //计算相关指标的值
    static void calculateRSI(List<KLineEntity> dataList, int position) {
        // Three smoothed averages of gain (r) and of absolute change (s), with periods 6, 12 and
        // 24; each RSI is the ratio of gain to change times 100.
        float r1 = 0, s1 = 0;
        float r2 = 0, s2 = 0;
        float r3 = 0, s3 = 0;
        int dataSize = dataList.size();
        for (int i = position; i < dataSize; i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            // The first bar has no previous close, so its RSI is 0 and the averages restart from
            // zero.
            if (i == 0) {
                point.rsi1 = 0;
                point.rsi2 = 0;
                point.rsi3 = 0;
                r1 = 0;
                r2 = 0;
                r3 = 0;
                s1 = 0;
                s2 = 0;
                s3 = 0;
            } else {
                float RMa = Math.max(0, closePrice - dataList.get(i - 1).getClosePrice());
                float SMa = Math.abs(closePrice - dataList.get(i - 1).getClosePrice());
                // Each step weights the new change by 1/N and the old average by (N-1)/N; e.g.
                // with r1 = 2 and a gain of 8, r1 becomes (8 + 10) / 6 = 3.
                r1 = (RMa + (5 * r1)) / (float) 6;
                s1 = (SMa + (5 * s1)) / (float) 6;
                r2 = (RMa + (11 * r2)) / (float) 12;
                s2 = (SMa + (11 * s2)) / (float) 12;
                r3 = (RMa + (23 * r3)) / (float) 24;
                s3 = (SMa + (23 * s3)) / (float) 24;
                point.rsi1 = r1 / s1 * 100;
                point.rsi2 = r2 / s2 * 100;
                point.rsi3 = r3 / s3 * 100;
            }
        }
    }

    static void calculateKDJ(List<KLineEntity> dataList, int position) {
        float prevK = 0;
        float prevD = 0;
        int dataSize = dataList.size();
        for (int i = position; i < dataSize; i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            // The window covers up to nine bars ending at i, so bars 0 to 7 use a shorter window
            // starting at index 0.
            int startIndex = i - 8;
            if (startIndex < 0) {
                startIndex = 0;
            }
            float max9 = Float.MIN_VALUE;
            float min9 = Float.MAX_VALUE;
            for (int index = startIndex; index <= i; index++) {
                max9 = Math.max(max9, dataList.get(index).getHighPrice());
                min9 = Math.min(min9, dataList.get(index).getLowPrice());
            }
            // RSV places the close within the window's range; e.g. high 110, low 100, close 105
            // gives 50. A flat window gives 0 rather than dividing by zero.
            float rsv = max9 == min9 ? 0 : 100 * (closePrice - min9) / (max9 - min9);
            // K and D start at the first bar's RSV, then each step keeps two thirds of the
            // previous value and adds one third of the new input; J is then 3K - 2D, e.g. K 60 and
            // D 50 give J 80.
            if (i == 0) {
                prevK = rsv;
                prevD = prevK;
            } else {
                prevK = (2 * prevK + rsv) / 3;
                prevD = (2 * prevD + prevK) / 3;
            }
            point.k = prevK;
            point.d = prevD;
            point.j = 3 * prevK - 2 * prevD;
        }
    }

    static void calculateMACD(List<KLineEntity> dataList, int position) {
        // The EMAs are seeded with the first close, while DEA starts at 0 and builds up over the
        // first bars.
        float ema12 = 0;
        float ema26 = 0;
        float dif = 0;
        float dea = 0;
        float macd = 0;
        int dataSize = dataList.size();
        for (int i = position; i < dataSize; i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            if (i == 0) {
                ema12 = closePrice;
                ema26 = closePrice;
            } else {
                // EMA（12） = 前一日EMA（12） X 11/13 + 今日收盘价 X 2/13
                ema12 = ema12 * 11 / 13 + closePrice * 2 / 13;
                // EMA（26） = 前一日EMA（26） X 25/27 + 今日收盘价 X 2/27
                ema26 = ema26 * 25 / 27 + closePrice * 2 / 27;
            }
            // DIF = EMA（12） - EMA（26） 。
            dif = ema12 - ema26;
            // 今日DEA = （前一日DEA X 8/10 + 今日DIF X 2/10）
            dea = dea * 8 / 10+dif*2/10 ;
            // 用（DIF-DEA）*2即为MACD柱状图。
            macd = (dif - dea) * 2;
            point.dif = dif;
            point.dea = dea;
            point.macd = macd;
        }
    }

    static void calculateBOLL(List<KLineEntity> dataList, int position) {
        // BOLL布林线,计算方法：
        // MB=N日的移动平均线
        // UP=MB+2*MD
        // DN=MB-2*MD
        int dataSize = dataList.size();
        for (int i = position; i < dataSize; i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            // A single bar has no spread, so only the middle band is set; NaN marks the outer
            // bands as absent and keeps the n - 1 divisor below from being 0.
            if (i == 0) {
                point.mb = closePrice;
                point.up = Float.NaN;
                point.dn = Float.NaN;
            } else {
                // The window is the last 20 closes, or all i + 1 bars for the early ones; e.g. i =
                // 4 uses bars 0 to 4.
                int n = 20;
                if (i < 20) {
                    n = i + 1;
                }
                // Sums squared deviations of each close in the window from this bar's MA20, then
                // divides by n - 1; e.g. at i = 1, n = 2 and the sum is divided by 1.
                float md = 0;
                for (int j = i - n + 1; j <= i; j++) {
                    float c = dataList.get(j).getClosePrice();
                    float m = point.getMA20Price();
                    float value = c - m;
                    md += value * value;
                }
                md = md / (n - 1);
                md = (float) Math.sqrt(md);
                // MB is the MA20 from calculateMA, so that pass must already have run for this
                // bar; the bands sit two deviations above and below it.
                point.mb = point.getMA20Price();
                point.up = point.mb + 2*md;
                point.dn = point.mb - 2*md;
            }
        }
    }

    /**
     * 计算MA
     *
     * @param dataList
     * @param position 开始计算的position
     */
    static void calculateMA(List<KLineEntity> dataList, int position) {
        int dataSize = dataList.size();
        float ma5Price = 0;
        float ma10Price = 0;
        float ma20Price = 0;
        // Running sums for the three windows: each bar adds its close and, once the window is
        // full, drops the close that left it.
        for (int i = position; i < dataSize; i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            ma5Price += closePrice;
            ma10Price += closePrice;
            ma20Price += closePrice;
            // Example: at i = 5 the close at index 0 is removed, leaving indices 1 to 5; before
            // that the average divides by the i + 1 bars seen so far, e.g. at i = 2 by 3.
            if (i >= 5) {
                ma5Price -= dataList.get(i - 5).getClosePrice();
                point.MA5Price = ma5Price / (float) 5;
            } else {
                point.MA5Price = ma5Price / (float) (i + 1);
            }
            if (i >= 10) {
                ma10Price -= dataList.get(i - 10).getClosePrice();
                point.MA10Price = ma10Price / (float) 10;
            } else {
                point.MA10Price = ma10Price / (float) (i + 1);
            }
            if (i >= 20) {
                ma20Price -= dataList.get(i - 20).getClosePrice();
                point.MA20Price = ma20Price / (float) 20;
            } else {
                point.MA20Price = ma20Price / (float) (i + 1);
            }
        }
    }
   public static void calculate(List<KLineEntity> dataList,int increaseCount) {
       int start =0;
       // An increaseCount of -1 recomputes the whole list; otherwise only the last increaseCount
       // entries are recomputed, e.g. size 100 with 2 new entries starts at index 98.
       if(increaseCount==-1){
           start = 0;
       }else {
           start = dataList.size()-increaseCount;
       }
        // MA must come before BOLL, which reads the MA20 value of each bar.
        calculateMA(dataList,start);
        calculateMACD(dataList,start);
        calculateBOLL(dataList,start);
        calculateRSI(dataList,start);
        calculateKDJ(dataList,start);
        calculateVolumeMA(dataList,start);
    }

    /**
     * Uses the same running-sum scheme as calculateMA, applied to volume with 5- and 10-bar
     * windows; e.g. at i = 3, MA5Volume is the mean of the four volumes so far.
     */
    private static void calculateVolumeMA(List<KLineEntity> dataList,int position) {
        float ma5Volume = 0;
        float ma10Volume = 0;
        int dataSize = dataList.size();
        for (int i = position; i < dataSize; i++) {
            KLineEntity entity = dataList.get(i);
            ma5Volume += entity.getVolume();
            ma10Volume += entity.getVolume();

            if (i >= 5) {
                ma5Volume -= dataList.get(i - 5).getVolume();
                entity.MA5Volume = ma5Volume / 5f;
            } else {
                entity.MA5Volume = ma5Volume / (float)(i + 1);
            }

            if (i >= 10) {
                ma10Volume -= dataList.get(i - 10).getVolume();
                entity.MA10Volume = ma10Volume / 10f;
            } else {
                entity.MA10Volume = ma10Volume / (float)(i + 1);
            }
        }
    }
}
