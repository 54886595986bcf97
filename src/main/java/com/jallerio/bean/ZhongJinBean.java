/*
 * getInstance lazily creates one shared holder for ZhongJin entries, repeating the null check
 * under a class lock so only one is built.
 */
package com.jallerio.bean;

import java.util.List;

public class ZhongJinBean {
    /**
     * Holds this class's own instance despite its name, apart from the other holders.
     */
    private static ZhongJinBean shangHaiBean;

    public static ZhongJinBean getInstance(){
        if (shangHaiBean == null) {
            synchronized (ZhongJinBean.class) {
                if (shangHaiBean == null) {
                    shangHaiBean = new ZhongJinBean();
                }
            }
        }
        return shangHaiBean;
    }

    public List<ZhongJin> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<ZhongJin> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Null until setDataBeanList stores the caller's list reference as given.
     */
    private List<ZhongJin> dataBeanList;

}
