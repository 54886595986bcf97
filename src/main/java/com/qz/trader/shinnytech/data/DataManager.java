package com.qz.trader.shinnytech.data;

import com.alibaba.fastjson.JSONObject;
import com.qz.trader.shinnytech.model.futureinfobean.MinuteEentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Minute bars pushed by the market-data socket, merged from its "klines" diffs and kept per
 * instrument id ("EXCHANGE.instrument").
 */
public class DataManager {
    private static final String MINUTE_DURATION = "60000000000";
    private static DataManager sDataManager;

    private final Map<String, TreeMap<Long, MinuteEentity>> mMinuteDatas = new HashMap<>();

    public static synchronized DataManager getInstance() {
        if (sDataManager == null) {
            sDataManager = new DataManager();
        }
        return sDataManager;
    }

    private DataManager() {
    }

    /**
     * Merges one diff of an rtn_data message: klines.{id}.{duration}.data.{barId}.{fields}; fields
     * absent from the diff keep their earlier values.
     */
    public synchronized void mergeData(JSONObject diff) {
        JSONObject klines = diff.getJSONObject("klines");
        if (klines == null) {
            return;
        }
        for (String id : klines.keySet()) {
            JSONObject durations = klines.getJSONObject(id);
            JSONObject minute = durations == null ? null : durations.getJSONObject(MINUTE_DURATION);
            JSONObject bars = minute == null ? null : minute.getJSONObject("data");
            if (bars == null) {
                continue;
            }
            TreeMap<Long, MinuteEentity> map = mMinuteDatas.get(id);
            if (map == null) {
                map = new TreeMap<>();
                mMinuteDatas.put(id, map);
            }
            for (String barId : bars.keySet()) {
                JSONObject bar = bars.getJSONObject(barId);
                long key = Long.parseLong(barId);
                if (bar == null) {
                    map.remove(key);
                    continue;
                }
                MinuteEentity entity = map.get(key);
                if (entity == null) {
                    entity = new MinuteEentity();
                    map.put(key, entity);
                }
                if (bar.containsKey("datetime")) entity.datetime = bar.getLongValue("datetime");
                if (bar.containsKey("open")) entity.open = bar.getFloatValue("open");
                if (bar.containsKey("close")) entity.close = bar.getFloatValue("close");
                if (bar.containsKey("volume")) entity.barVolume = bar.getLongValue("volume");
                if (bar.containsKey("close_oi")) entity.closeOi = bar.getLongValue("close_oi");
            }
        }
    }

    /**
     * The bars of one instrument in time order with running volume and average price, or null
     * when none has arrived.
     */
    public synchronized List<MinuteEentity> getMinuteData(String id) {
        TreeMap<Long, MinuteEentity> map = mMinuteDatas.get(id);
        if (map == null) {
            return null;
        }
        List<MinuteEentity> list = new ArrayList<>(map.values());
        long totalVolume = 0;
        double totalAmount = 0;
        for (MinuteEentity entity : list) {
            totalVolume += entity.barVolume;
            totalAmount += (double) entity.close * entity.barVolume;
            entity.volume = totalVolume;
            entity.avgPrice = totalVolume > 0 ? (float) (totalAmount / totalVolume) : entity.close;
        }
        return list;
    }

    public synchronized void clearMinuteData(String id) {
        mMinuteDatas.remove(id);
    }
}
