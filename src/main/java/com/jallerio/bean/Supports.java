package com.jallerio.bean;

import java.io.Serializable;

public class Supports implements Serializable {
    private int user_id;
    private String nickname;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
