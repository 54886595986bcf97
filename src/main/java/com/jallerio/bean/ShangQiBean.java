package com.jallerio.bean;

import java.util.List;

public class ShangQiBean {
    private List<DataBean> dataBeanList;
    private static ShangQiBean instance;

    public static synchronized ShangQiBean getInstance() {
        if (instance == null) instance = new ShangQiBean();
        return instance;
    }

    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
