package com.jallerio.bean;

import java.util.List;

public class ZhengShangBean {
    private List<DataBean> dataBeanList;
    private static ZhengShangBean instance;

    public static synchronized ZhengShangBean getInstance() {
        if (instance == null) instance = new ZhengShangBean();
        return instance;
    }

    public List<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
