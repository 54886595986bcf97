package com.jallerio.bean;

public class BrokenIdBean {
    private String name;
    private String borken_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBorken_id() {
        return borken_id;
    }

    public void setBorken_id(String borken_id) {
        this.borken_id = borken_id;
    }
}
