/*
 * Keeps one shared holder of an integer list, created on the first getInstance call.
 */
package com.jallerio.bean;

import java.util.List;

public class MyTraderBean {

    private static MyTraderBean myTraderBean;
    private List<Integer> dataBeanList;

    public static MyTraderBean getInstance() {
        if (myTraderBean == null) {
            // Locks on the DaShangBean class object; the inner null check stops two threads that
            // both passed the outer check from each creating an instance.
            synchronized (DaShangBean.class) {
                if (myTraderBean == null) {
                    myTraderBean = new MyTraderBean();
                }
            }
        }
        return myTraderBean;
    }

    public List<Integer> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<Integer> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

}
