/*
 * Keeps one shared list of DaLian entries behind a lazily created singleton. getDataBeanList
 * returns null until setDataBeanList is called, and each set replaces the list rather than merging
 * into it.
 */
package com.jallerio.bean;

import java.util.List;

public class DaLianBean {
    private  List<DaLian> dataBeanList;
    private static DaLianBean shangHaiBean;

    public static DaLianBean getInstance() {

        if (shangHaiBean == null) {
            synchronized (DaLianBean.class) {
                if (shangHaiBean == null) {
                    shangHaiBean = new DaLianBean();
                }
            }
        }
        return shangHaiBean;
}

public List<DaLian> getDataBeanList() {
    return dataBeanList;
}

public void setDataBeanList(List<DaLian> dataBeanList) {
    this.dataBeanList = dataBeanList;
}
}
