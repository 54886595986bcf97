/*
 * Subclasses such as WeiTuoBean inherit this public flag, which starts false and is serialized
 * with them.
 */
package com.jallerio.bean;

import java.io.Serializable;

/**
 * 可选中条目的基类，记录是否选中
 */
public class SelectBean implements Serializable {
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck;
}
