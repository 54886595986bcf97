/*
 * Sends a tdConnect login request over a shared REQ socket and returns the MessagePack-decoded
 * reply as text. The request lists "CTP", the account, password, a fixed broker code, a fixed
 * front address, the token and ip_mac. Progress is kept in the preference "tdConnects": "1" once
 * the request is sent, "2" once the reply is decoded.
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

public class TdShiPanConnect {
    MessagePack messagePack;
    ZMQ.Socket req;
    Context mContext;
    String account;
    String password;
    String ip_mac;
    String token;
    String td_result;

    public TdShiPanConnect(ZMQ.Socket req, MessagePack messagePack, Context mContext, String account, String password, String ip_mac, String token) {
        this.req = req;
        this.mContext = mContext;
        this.account = account;
        this.password = password;
        this.ip_mac = ip_mac;
        this.messagePack = messagePack;
        this.token = token;
    }

    public String getTdConnect() {
        TdLoginEntity loginEntity = new TdLoginEntity();
        loginEntity.setA_name("tdConnect");
        List<String> list = new ArrayList<>();
        list.add("CTP");
        list.add(account);
        list.add(password);
        list.add("0155");
        list.add("tcp://203.0.113.3:41205");
        list.add(token);
        list.add(ip_mac);
        loginEntity.setB_list(list);
        Map<String, String> map = new HashMap<>();
        loginEntity.setC_map(map);
        try {
            byte[] outbytes = messagePack.write(loginEntity);
            byte[] response_req;
            // The lock pairs this send with its own recv, because other threads may share the
            // socket and a REQ socket must alternate send and receive.
            synchronized (req) {
                req.send(outbytes, ZMQ.DONTWAIT);
                // Written only after send returns without throwing, so "1" means the request went
                // out but no reply was decoded yet.
                PrefUtils.putString("tdConnects", "1", mContext);
                // Blocks until the server answers, while still holding the lock.
                response_req = req.recv();
            }
            td_result = messagePack.read(response_req).toString();
            PrefUtils.putString("tdConnects", "2", mContext);
            Log.e("td_result==",td_result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception this returns the earlier result, null if no call has succeeded.
        return td_result;
    }
}
