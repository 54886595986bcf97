package com.qz.trader;

import com.alibaba.fastjson.JSONArray;
import com.jallerio.utlis.Constant;

import org.zeromq.ZMQ;

import standin.ZmqServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the qz quote and trade ZMQ servers (msgpack-core): one REP on HOST:reqPort answering
 * [method, args, {}] through a handler (default [true]), one PUB on HOST:pubPort.
 */
public final class QzStandIn implements AutoCloseable {
    /** One request: its method and its arguments (msgpack turned into JSON). */
    public static final class Request {
        public final String method;
        public final JSONArray args;

        Request(String method, JSONArray args) {
            this.method = method;
            this.args = args;
        }
    }

    public final String req, pub;
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public volatile Function<Request, Object> handler = r -> list(true);
    private final ZMQ.Context context = ZMQ.context(1);
    private final ZMQ.Socket pubSocket;
    private final Thread thread;
    private volatile boolean running = true;

    public QzStandIn(int reqPort, int pubPort) {
        req = "tcp://" + Constant.HOST + ":" + reqPort;
        pub = "tcp://" + Constant.HOST + ":" + pubPort;
        pubSocket = context.socket(ZMQ.PUB);
        pubSocket.setLinger(0);
        pubSocket.bind(pub);
        ZMQ.Socket rep = context.socket(ZMQ.REP);
        rep.setLinger(0);
        rep.setReceiveTimeOut(100);
        rep.bind(req);
        thread = new Thread(() -> {
            while (running) {
                byte[] data = rep.recv();
                if (data == null) continue;
                Object reply;
                try {
                    JSONArray frame = ZmqServer.MSGPACK_CORE.decode(data);
                    Request r = new Request(frame.getString(0), frame.getJSONArray(1));
                    requests.add(r);
                    reply = handler.apply(r);
                } catch (Exception e) {
                    reply = list(false, String.valueOf(e));
                }
                rep.send(ZmqServer.MSGPACK_CORE.encode(reply));
            }
            rep.close();
        });
        thread.start();
    }

    public static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }

    /** Publishes [topic, msgpack(payload)]. */
    public synchronized void publish(String topic, Object payload) {
        if (!running) return;
        pubSocket.sendMore(topic);
        pubSocket.send(ZmqServer.MSGPACK_CORE.encode(payload));
    }

    public Request last(String method) {
        Request found = null;
        for (Request r : requests) if (r.method.equals(method)) found = r;
        return found;
    }

    @Override
    public void close() throws Exception {
        synchronized (this) {
            running = false;
        }
        thread.join(2000);
        pubSocket.close();
        context.term();
    }
}
