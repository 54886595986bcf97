/*
 * getInstance lazily builds one shared holder, rechecking null inside a class lock so concurrent
 * first calls construct only one.
 */
package com.jallerio.bean;

import java.util.List;

public class ShangHaiBean {
    private static ShangHaiBean shangHaiBean;

    public static ShangHaiBean getInstance(){
        if (shangHaiBean == null) {
            synchronized (ShangHaiBean.class) {
                if (shangHaiBean == null) {
                    shangHaiBean = new ShangHaiBean();
                }
            }
        }
        return shangHaiBean;
    }

    public List<ShangHai> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<ShangHai> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Null until setDataBeanList stores the caller's list itself, not a copy.
     */
    private List<ShangHai> dataBeanList;

}
