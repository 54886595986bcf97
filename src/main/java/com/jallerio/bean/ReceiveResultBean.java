package com.jallerio.bean;

/** Draft/receive box reply: the same maildata shape as the sent box. */
public class ReceiveResultBean extends SendBoxBean {
}
