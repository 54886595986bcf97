package com.jallerio.bean;

import java.util.ArrayList;
import java.util.List;

public class TradingUnitBean {
    private static TradingUnitBean instance;

    public static synchronized TradingUnitBean getInstance() {
        if (instance == null) instance = new TradingUnitBean();
        return instance;
    }

    public static class Data {
        private String variety;
        private String alias;
        private String unit;
        private int unit_count;

        public String getVariety() {
            return variety;
        }

        public void setVariety(String variety) {
            this.variety = variety;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getUnit_count() {
            return unit_count;
        }

        public void setUnit_count(int unit_count) {
            this.unit_count = unit_count;
        }
    }

    private boolean success;
    private List<Data> data = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
}
