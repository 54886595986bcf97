/*
 * Sends a "tdExit" request over a shared ZeroMQ socket and returns the first element of the reply.
 * The request is a MessagePack-serialized MdLoginEntity that carries "CTP", the auth key and an
 * empty map. The reply is decoded with MessagePack, and its text is parsed as a JSON string array.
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
 * 描述：此类用来设置退出状态
 * </PRE>
 */
public class LoginOutAccount {
    Context mContext;
    String data;
    MessagePack messagePack;
    ZMQ.Socket req;
    String authkey;

    public LoginOutAccount(Context mContext, ZMQ.Socket req, MessagePack messagePack,String authkey){
        this.req=req;
        this.mContext=mContext;
        this.messagePack=messagePack;
        this.authkey=authkey;
    }

    public String getLoginOutStatus(){
        MdLoginEntity mdLoginEntity=new MdLoginEntity();
        mdLoginEntity.setA_name("tdExit");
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
            // Locking the shared socket stops another thread that locks the same socket from
            // putting its own exchange between this send and recv.
            synchronized (req) {
                req.send(outbytes, ZMQ.DONTWAIT);
                // Decodes the outgoing bytes only so they can be logged.
                String bety=messagePack.read(outbytes).toString();
                Log.e("bety",bety);
                // recv with no flags waits until a reply arrives.
                bytes=req.recv();
            }
            String res_req=messagePack.read(bytes).toString();

            Log.e("退出状态",res_req);
            List<String> lagList = JSON.parseArray(res_req, String.class);
            data=lagList.get(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // After any exception, this returns whatever data held before, which is null on the first
        // call.
        return data;
    }
}
