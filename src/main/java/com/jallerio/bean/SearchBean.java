package com.jallerio.bean;

import java.util.List;

public class SearchBean {
    private List<DataBean> dataBeanList;
    private static SearchBean instance;

    public static synchronized SearchBean getInstance() {
        if (instance == null) instance = new SearchBean();
        return instance;
    }

    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
