package com.jallerio.bean;

public class CommentDetailsBean {
    public static class Data extends CircleBean.Data.Share {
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
