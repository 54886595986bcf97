package com.jallerio.bean;

import java.util.List;

public class ZhongShangBean {
    private List<DataBean> dataBeanList;
    private static ZhongShangBean instance;

    public static synchronized ZhongShangBean getInstance() {
        if (instance == null) instance = new ZhongShangBean();
        return instance;
    }

    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
