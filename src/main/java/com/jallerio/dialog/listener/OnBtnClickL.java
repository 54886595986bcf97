package com.jallerio.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
