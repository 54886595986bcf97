/*
 * Asks the server for the current status with a "getStatus" request and returns element 1 of the
 * reply. It builds an MdLoginEntity with "CTP", the auth key and an empty map, serializes it with
 * MessagePack, and exchanges it over the shared ZeroMQ socket. The decoded reply text is then read
 * as a JSON string array.
 */
package com.jallerio.wight;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerio.bean.MdLoginEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.MessagePack;
import org.zeromq.ZMQ;

/**
 * <PRE>
 * 描述：此类用来接收登录状态
 * </PRE>
 */
public class LoginStatus {
    Context mContext;
    String data;
    MessagePack messagePack;
    ZMQ.Socket req;
    String authkey;

    public LoginStatus(Context mContext, ZMQ.Socket req, MessagePack messagePack,String authkey){
        this.req=req;
        this.mContext=mContext;
        this.messagePack=messagePack;
        this.authkey=authkey;
    }

    public String getLoginStatus(){
        MdLoginEntity mdLoginEntity=new MdLoginEntity();
        mdLoginEntity.setA_name("getStatus");
        List<String> list=new ArrayList<>();
        list.add("CTP");
        list.add(authkey);
        mdLoginEntity.setB_list(list);
        Map<String,String> map=new HashMap<>();
        mdLoginEntity.setC_map(map);
        try {
            byte [] outbytes = messagePack.write(mdLoginEntity);
            // The send does not block if the socket is not ready.
            byte [] bytes;
            // Send and recv happen under one lock on the socket, so threads that also lock it
            // cannot mix up each other's requests and replies.
            synchronized (req) {
                req.send(outbytes, ZMQ.DONTWAIT);
                String bety=messagePack.read(outbytes).toString();
                Log.e("bety",bety);
                bytes=req.recv();
            }
            String res_req=messagePack.read(bytes).toString();

            Log.e("登录状态",res_req);
            List<String> lagList = JSON.parseArray(res_req, String.class);
            // A reply with fewer than two elements throws here, and the catch below leaves data as
            // it was.
            data=lagList.get(1);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns the earlier value, null on the first call, if serialization, transport or
        // parsing failed.
        return data;
    }
}
