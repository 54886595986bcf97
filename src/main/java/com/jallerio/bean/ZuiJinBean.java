package com.jallerio.bean;

import java.io.Serializable;

public class ZuiJinBean implements Serializable {
    private String conditions;

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }
}
