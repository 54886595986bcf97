/*
 * getInstance lazily builds one shared holder for ZhengZhou entries, rechecking null inside a
 * class lock so concurrent first calls construct only one.
 */
package com.jallerio.bean;

import java.util.List;

public class ZhengZhouBean {
    /**
     * Holds this class's own instance despite its name, independent of ShangHaiBean's field.
     */
    private static ZhengZhouBean shangHaiBean;

    public static ZhengZhouBean getInstance(){
        if (shangHaiBean == null) {
            synchronized (ZhengZhouBean.class) {
                if (shangHaiBean == null) {
                    shangHaiBean = new ZhengZhouBean();
                }
            }
        }
        return shangHaiBean;
    }

    public List<ZhengZhou> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<ZhengZhou> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Null until the setter stores the caller's list itself, not a copy.
     */
    private List<ZhengZhou> dataBeanList;

}
