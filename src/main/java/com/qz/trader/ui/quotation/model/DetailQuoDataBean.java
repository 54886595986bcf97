package com.qz.trader.ui.quotation.model;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * The full quote of one instrument for the detail and trade screens: the list fields plus the
 * formatted price texts, the trading day and the quote date and time.
 */
public class DetailQuoDataBean extends ListQuoDataBean {

    public String askPrice1Str;
    public String bidPrice1Str;
    public String openPriceStr;
    public String highPriceStr;
    public String lowPriceStr;
    public String settlementPriceStr;
    public String preSettlementPriceStr;
    public String preClosePriceStr;
    public String upperLimitStr;
    public String lowerLimitStr;

    public DetailQuoDataBean(String subKey, Map<String, String> data) {
        super(subKey, data);
        formatStrings();
    }

    /**
     * Re-formats the price texts with the instrument's price format; null keeps the current one.
     */
    public void formatData(DecimalFormat format) {
        if (format != null) {
            mPriceFormat = format;
        }
        formatStrings();
    }

    private void formatStrings() {
        askPrice1Str = mPriceFormat.format(askPrice1);
        bidPrice1Str = mPriceFormat.format(bidPrice1);
        openPriceStr = mPriceFormat.format(openPrice);
        highPriceStr = mPriceFormat.format(highPrice);
        lowPriceStr = mPriceFormat.format(lowPrice);
        // no settlement price until the exchange has settled the day
        settlementPriceStr = settlementPrice == 0 ? null : mPriceFormat.format(settlementPrice);
        preSettlementPriceStr = mPriceFormat.format(preSettlementPrice);
        preClosePriceStr = mPriceFormat.format(preClosePrice);
        upperLimitStr = mPriceFormat.format(upperLimit);
        lowerLimitStr = mPriceFormat.format(lowerLimit);
    }

    @Override
    public void formatData(String priceTickFormat) {
        super.formatData(priceTickFormat);
        formatStrings();
    }

    public DecimalFormat getPriceDecimalFormat() {
        return mPriceFormat;
    }

    /**
     * The change percent with its sign, e.g. "+1.25".
     */
    public String getRiseAndFallPercentStr2() {
        float percent = getRiseAndFallPercent();
        return (percent > 0 ? "+" : "") + getRiseAndFallPercentStr();
    }

    public int getTradingDay() {
        return tradingDay;
    }

    /**
     * Quote date and time as "yyyyMMdd HH:mm:ss" (milliseconds dropped).
     */
    public String getDate() {
        String t = time == null ? "" : time;
        int dot = t.indexOf('.');
        if (dot >= 0) {
            t = t.substring(0, dot);
        }
        return (date == null ? "" : date) + " " + t;
    }

    public String getTime() {
        return time;
    }
}
