/*
 * Pairs a subscribe or unsubscribe action code with the topic bytes it applies to.
 */
package com.qz.trader.zmq;

public class SubMsgEntity {
    public static final int TYPE_SUB = 1;
    public static final int TYPE_UNSUB = 2;

    int type;
    byte[] datas;

    public SubMsgEntity(int type,byte[] datas){
        this.type=type;
        this.datas=datas;
    }

}
