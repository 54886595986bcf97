package com.jallerio.utlis;

/**
 * The one settings source: every server address is built from HOST (system property "jallerio.host").
 */
public class Constant {
    public static final String HOST = System.getProperty("jallerio.host", "127.0.0.1");
    // REST v1 base (paths "/v1/..." are appended), news list, notification WebSocket, share link
    public static final String SERVER_URL = "http://" + HOST + ":8080";
    public static final String NEWS_URL = SERVER_URL + "/news";
    public static final String WEBSOCKET = "ws://" + HOST + ":8080/ws";
    public static final String SHARE_URL = SERVER_URL + "/share";
    public static final String SHARE_CONTENT = "期货交易，行情、跟单、圈子一站式服务";
    // v1 request signing secret (the server checks the same value)
    public static final String HASH_ENCRYPT_KEY = "jallerio_hash_key";
    // ZeroMQ endpoints: market data SUB/REQ, simulated (FangZhen) and live (ShiPan) trading REQ/SUB
    public static final String ZMQ_MD_SUB = "tcp://" + HOST + ":1602";
    public static final String ZMQ_MD_REQ = "tcp://" + HOST + ":3016";
    public static final String ZMQ_FZ_REQ = "tcp://" + HOST + ":2014";
    public static final String ZMQ_FZ_SUB = "tcp://" + HOST + ":602";
    public static final String ZMQ_SP_REQ = "tcp://" + HOST + ":2015";
    public static final String ZMQ_SP_SUB = "tcp://" + HOST + ":603";
    // local storage
    public static final String FILE_DIR = "jallerio";
    public static final String TEMP_PICTURE = "temp_picture";
    public static final int TAB_MARGIN_DIP = 10;
}
