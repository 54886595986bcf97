package com.qz.trader.ui.quotation.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * A pushed quote ("eTick.<id>" or "eTick.<id>.local") as shown in the quote list. The topic gives
 * the instrument id; the map carries the tick fields. Change is measured against the previous
 * settlement price.
 */
public class ListQuoDataBean implements Serializable {
    private static final String TOPIC = "eTick.";
    private static final String LOCAL = ".local";

    protected String code;
    protected boolean local;

    public float lastPrice;
    public float preSettlementPrice;
    public float settlementPrice;
    public float preClosePrice;
    public float openPrice;
    public float highPrice;
    public float lowPrice;
    public float upperLimit;
    public float lowerLimit;
    public float askPrice1;
    public float bidPrice1;
    public long askVolume1;
    public long bidVolume1;
    public float averagePrice;
    protected long volume;
    protected long openInterest;
    protected long preOpenInterest;
    protected int tradingDay;
    protected String date;
    protected String time;

    protected DecimalFormat mPriceFormat = new DecimalFormat("0.00");
    private DecimalFormat mPercentFormat = new DecimalFormat("0.00");

    public ListQuoDataBean(String subKey, Map<String, String> data) {
        String id = subKey;
        if (id.startsWith(TOPIC)) {
            id = id.substring(TOPIC.length());
        }
        if (id.endsWith(LOCAL)) {
            id = id.substring(0, id.length() - LOCAL.length());
            local = true;
        }
        code = id;
        lastPrice = parseFloat(data.get("lastPrice"));
        preSettlementPrice = parseFloat(data.get("preSettlementPrice"));
        settlementPrice = parseFloat(data.get("settlementPrice"));
        preClosePrice = parseFloat(data.get("preClosePrice"));
        openPrice = parseFloat(data.get("openPrice"));
        highPrice = parseFloat(data.get("highPrice"));
        lowPrice = parseFloat(data.get("lowPrice"));
        upperLimit = parseFloat(data.get("upperLimit"));
        lowerLimit = parseFloat(data.get("lowerLimit"));
        askPrice1 = parseFloat(data.get("askPrice1"));
        bidPrice1 = parseFloat(data.get("bidPrice1"));
        askVolume1 = parseLong(data.get("askVolume1"));
        bidVolume1 = parseLong(data.get("bidVolume1"));
        averagePrice = parseFloat(data.get("averagePrice"));
        volume = parseLong(data.get("volume"));
        openInterest = parseLong(data.get("openInterest"));
        preOpenInterest = parseLong(data.get("preOpenInterest"));
        tradingDay = (int) parseLong(data.get("tradingDay"));
        date = data.get("date");
        time = data.get("time");
    }

    /**
     * Numbers arrive as text; missing, malformed and the exchange's "no value" (DBL_MAX) all give 0.
     */
    static float parseFloat(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            double d = Double.parseDouble(value);
            return (Double.isNaN(d) || Math.abs(d) > Float.MAX_VALUE) ? 0 : (float) d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parseLong(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Formats prices with as many decimals as the price tick has ("0.2" gives "0.0", "1" gives
     * "0").
     */
    public void formatData(String priceTickFormat) {
        try {
            int scale = new BigDecimal(priceTickFormat).scale();
            StringBuilder pattern = new StringBuilder("0");
            for (int i = 0; i < scale; i++) {
                pattern.append(i == 0 ? ".0" : "0");
            }
            mPriceFormat = new DecimalFormat(pattern.toString());
        } catch (Exception e) {
            // keeps the current format
        }
    }

    public String getCode() {
        return code;
    }

    public boolean isLocal() {
        return local;
    }

    public float getLastPrice() {
        return lastPrice;
    }

    public String getLastPriceStr() {
        return mPriceFormat.format(lastPrice);
    }

    public float getRiseAndFall() {
        return lastPrice == 0 || preSettlementPrice == 0 ? 0 : lastPrice - preSettlementPrice;
    }

    public String getRiseAndFallStr() {
        return mPriceFormat.format(getRiseAndFall());
    }

    public float getRiseAndFallPercent() {
        return preSettlementPrice == 0 ? 0 : getRiseAndFall() * 100 / preSettlementPrice;
    }

    public String getRiseAndFallPercentStr() {
        return mPercentFormat.format(getRiseAndFallPercent());
    }

    public long getVolume() {
        return volume;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    public long getIncreaseOpenInterest() {
        return openInterest - preOpenInterest;
    }
}
