package com.jallerio.bean;

import java.util.List;

public class DaShangBean {
    private List<DataBean> dataBeanList;
    private static DaShangBean instance;

    public static synchronized DaShangBean getInstance() {
        if (instance == null) instance = new DaShangBean();
        return instance;
    }

    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
