package com.jallerio.bean;

import java.util.List;

public class IntegralBean {
    public static class Data {
        public static class Item {
            public static class Task {
                private int id;
                private String action;
                private int integral;
                private String note;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getAction() {
                    return action;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public int getIntegral() {
                    return integral;
                }

                public void setIntegral(int integral) {
                    this.integral = integral;
                }

                public String getNote() {
                    return note;
                }

                public void setNote(String note) {
                    this.note = note;
                }
            }

            private Task integral;
            private boolean state;

            public Task getIntegral() {
                return integral;
            }

            public void setIntegral(Task integral) {
                this.integral = integral;
            }

            public boolean isState() {
                return state;
            }

            public void setState(boolean state) {
                this.state = state;
            }
        }

        private int day_integral;
        private List<Item> integral;

        public int getDay_integral() {
            return day_integral;
        }

        public void setDay_integral(int day_integral) {
            this.day_integral = day_integral;
        }

        public List<Item> getIntegral() {
            return integral;
        }

        public void setIntegral(List<Item> integral) {
            this.integral = integral;
        }
    }

    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
