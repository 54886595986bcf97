package com.jallerio.utlis;

/** Same digest as com.qz.trader.utils.SHA (SHA-1, lower-case hex). */
public class SHA extends com.qz.trader.utils.SHA {
}
