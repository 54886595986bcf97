package com.jallerio.bean;

import java.util.List;

public class LevelBean {
    public static class Data {
        private int condition_integral;

        public int getCondition_integral() {
            return condition_integral;
        }

        public void setCondition_integral(int condition_integral) {
            this.condition_integral = condition_integral;
        }
    }

    private boolean success;
    private List<Data> data;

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
