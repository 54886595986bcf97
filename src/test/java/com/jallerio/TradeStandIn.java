package com.jallerio;

import com.alibaba.fastjson.JSONArray;
import com.jallerio.utlis.Constant;

import org.zeromq.ZMQ;

import standin.ZmqServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the trade and market-data ZMQ servers on Constant's endpoints: a REP per request endpoint that
 * answers msgpack 0.6 replies, and a PUB per feed whose pushes ([topic, msgpack map]) tests script per request.
 */
public final class TradeStandIn implements AutoCloseable {
    public static final String SIM = Constant.ZMQ_FZ_REQ, LIVE = Constant.ZMQ_SP_REQ, MD = Constant.ZMQ_MD_REQ;

    /** One received request: the endpoint, the method and its arguments as JSON text. */
    public static final class Request {
        public final String endpoint, method;
        public final JSONArray args;

        Request(String endpoint, String method, JSONArray args) {
            this.endpoint = endpoint;
            this.method = method;
            this.args = args;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object> replies = new HashMap<>();
    private final Map<String, List<Object[]>> pushes = new HashMap<>();
    private final ZMQ.Context context = ZMQ.context(1);
    private final Map<String, ZMQ.Socket> pubs = new HashMap<>();
    private final List<Thread> threads = new ArrayList<>();
    private volatile boolean running = true;
    public final String subkey;

    public TradeStandIn(String subkey) {
        this.subkey = subkey;
        bind(SIM, Constant.ZMQ_FZ_SUB);
        bind(LIVE, Constant.ZMQ_SP_SUB);
        bind(MD, Constant.ZMQ_MD_SUB);
        on("tdConnect", Arrays.asList(true, map("authkey", "key-" + subkey, "subkey", subkey)));
        on("getStatus", Arrays.asList(true, map("loginStatus", true, "connectionStatus", true, "subkey", subkey, "sessionID", "1")));
        on("tdExit", Arrays.asList(true));
    }

    /** The reply to every later request of this method. */
    public TradeStandIn on(String method, Object reply) {
        replies.put(method, reply);
        return this;
    }

    /** A push sent on the feed of the endpoint that gets this method, shortly after replying to it. */
    public TradeStandIn push(String method, String topic, Map<String, Object> payload) {
        synchronized (pushes) {
            List<Object[]> list = pushes.get(method);
            if (list == null) pushes.put(method, list = new ArrayList<>());
            list.add(new Object[]{topic, payload});
        }
        return this;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public List<Request> requests(String method) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) if (r.method.equals(method)) list.add(r);
        return list;
    }

    /** Publishes on the feed that belongs to the request endpoint. */
    public void publish(String endpoint, String topic, Map<String, Object> payload) {
        ZMQ.Socket pub = pubs.get(endpoint);
        synchronized (pub) {
            pub.sendMore(topic);
            pub.send(ZmqServer.MSGPACK_06.encode(payload));
        }
    }

    private void bind(final String reqEndpoint, String subEndpoint) {
        ZMQ.Socket pub = context.socket(ZMQ.PUB);
        pub.setLinger(0);
        pub.bind(subEndpoint);
        pubs.put(reqEndpoint, pub);
        final ZMQ.Socket rep = context.socket(ZMQ.REP);
        rep.setLinger(0);
        rep.setReceiveTimeOut(50);
        rep.bind(reqEndpoint);
        Thread t = new Thread(() -> {
            while (running) {
                byte[] in = rep.recv();
                if (in == null) continue;
                String method = "?";
                Object reply = Arrays.asList(true, "");
                try {
                    JSONArray req = ZmqServer.MSGPACK_06.decode(in);
                    method = req.getString(0);
                    requests.add(new Request(reqEndpoint, method, req.getJSONArray(1)));
                    if (replies.containsKey(method)) reply = replies.get(method);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rep.send(ZmqServer.MSGPACK_06.encode(reply));
                final List<Object[]> due;
                synchronized (pushes) {
                    due = pushes.containsKey(method) ? new ArrayList<>(pushes.get(method)) : null;
                }
                if (due != null) {
                    Thread later = new Thread(() -> {
                        try {
                            Thread.sleep(200);
                            for (Object[] p : due) {
                                @SuppressWarnings("unchecked") Map<String, Object> payload = (Map<String, Object>) p[1];
                                if (running) publish(reqEndpoint, (String) p[0], payload);
                            }
                        } catch (InterruptedException ignored) {
                        }
                    });
                    later.start();
                }
            }
            rep.close();
        });
        t.setDaemon(true);
        t.start();
        threads.add(t);
    }

    @Override
    public void close() throws Exception {
        running = false;
        for (Thread t : threads) t.join(2000);
        for (ZMQ.Socket pub : pubs.values()) {
            synchronized (pub) {
                pub.close();
            }
        }
        context.term();
    }
}
