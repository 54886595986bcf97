/*
 * Holds one process-wide list of AddOptionalBean records, reached through getInstance. The list is
 * null until setDataBeanList stores one.
 */
package com.jallerio.bean;

import java.util.List;

public class AddOptionalListBean {
    private  List<AddOptionalBean>dataBeanList;
    private static AddOptionalListBean addOptionalListBean;

    /**
     * Creates the shared instance on the first call. The second null check inside the lock stops
     * two threads that both saw null from each building an instance.
     */
    public static AddOptionalListBean getInstance(){

        if (addOptionalListBean==null){
            synchronized(AddOptionalListBean.class){
                if (addOptionalListBean==null){
                    addOptionalListBean=new AddOptionalListBean();
                }
            }
        }
        return addOptionalListBean;
    }

    public List<AddOptionalBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<AddOptionalBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }
}
