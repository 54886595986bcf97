/*
 * Sends a tdConnect login request and returns the server's reply as text. The request carries
 * "CTP", the account, password, a fixed broker code, a fixed front address, the token and ip_mac,
 * is serialized with MessagePack, and goes over a shared REQ socket whose reply is read before
 * returning. The preference "tdConnect" is set to "1" before sending and to "2" once a reply has
 * been decoded.
 */
package com.jallerio.wight;

import android.content.Context;
import android.util.Log;

import com.jallerio.bean.TdLoginEntity;
import com.jallerio.utlis.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

public class TdFangZhenConnect {
    ZMQ.Socket req;
    MessagePack messagePack;
    Context mContext;
    String account;
    String password;
    String ip_mac;
    String td_result;
    String token;
    int type;

    public TdFangZhenConnect(ZMQ.Socket req, MessagePack messagePack, Context mContext, String account, String password, String ip_mac, String token) {
        this.req = req;
        this.mContext = mContext;
        this.account = account;
        this.password = password;
        this.ip_mac = ip_mac;
        this.messagePack = messagePack;
        this.token = token;
        this.type = type;
    }

    //调用Td仿真接口的连接方法
    public String getTdConnect() {
        TdLoginEntity loginEntity = new TdLoginEntity();
        loginEntity.setA_name("tdConnect");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(account);
        list.add(password);
        list.add("9999");
        list.add("tcp://180.168.146.187:10001");
        list.add(token);
        list.add(ip_mac);
        loginEntity.setB_list(list);
        Map<String, String> map = new HashMap<>();
        loginEntity.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(loginEntity);
            // A value left at "1" means the request was started but no reply was decoded.
            PrefUtils.putString("tdConnect", "1", mContext);
            byte[] response_req;
            // Locking on the shared socket keeps each send paired with its own recv when several
            // threads use it, since a REQ socket must strictly alternate send and receive.
            synchronized (req) {
                req.send(outbytes, ZMQ.DONTWAIT);
                // Blocks until the server answers.
                response_req = req.recv();
            }
            td_result = messagePack.read(response_req).toString();
            PrefUtils.putString("tdConnect", "2", mContext);
            Log.e("td_result==", td_result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure this returns the previous result, which is null on the first call.
        return td_result;
    }
}
