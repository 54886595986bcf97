/*
 * Stand-in backend (not the app's code): com.jallerio's ZMQ market data (md PUB and REQ on Constant's ports, msgpack 0.6).
 * subscribeLocal [instrument...] starts publishing the instrument's ticks from the one price generator about every
 * second, each as "eTick.<inst>" and "eTick.<inst>.local" (the app's md and md-S sockets connect to the same two
 * endpoints). It also holds the ZMQ request/publish server that TradeFront uses too.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jallerio.utlis.Constant;

import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.zeromq.ZMQ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class MarketData {
    private MarketData() {
    }

    static void start(final StandIn s) {
        final Set<String> subscribed = ConcurrentHashMap.newKeySet();
        final long[] next = {0};
        final Server[] server = new Server[1];
        server[0] = new Server(s, "md", Constant.ZMQ_MD_REQ, Constant.ZMQ_MD_SUB, (method, args) -> {
            if (!"subscribeLocal".equals(method)) return Arrays.asList(false, "error: unknown method " + method);
            for (Object o : args) {
                String id = String.valueOf(o);
                if (s.store.instrument(id) == null) continue;
                if (subscribed.add(id)) publish(s, server[0], id, 100);
            }
            return Arrays.asList(true, "");
        }, () -> {
            long now = System.currentTimeMillis();
            if (now < next[0]) return;
            next[0] = now + 1000;
            for (String id : subscribed) publish(s, server[0], id, 0);
        });
        server[0].start();
    }

    private static void publish(StandIn s, Server server, String id, long delay) {
        Map<String, Object> tick = s.market.tick(id);
        server.publish("eTick." + id, tick, delay);
        server.publish("eTick." + id + ".local", tick, delay);
    }

    // --- the ZMQ server of the stand-in's com.jallerio endpoints ---

    private static final MessagePack MP = new MessagePack();

    /** msgpack 0.6 bytes of a value (maps, lists, strings, numbers, booleans) in the old raw format. */
    static byte[] pack(Object value) {
        try {
            BufferPacker packer = MP.createBufferPacker();
            write(packer, value);
            return packer.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(BufferPacker p, Object v) throws Exception {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            p.writeMapBegin(m.size());
            for (Map.Entry<?, ?> e : m.entrySet()) {
                p.write(String.valueOf(e.getKey()));
                write(p, e.getValue());
            }
            p.writeMapEnd();
        } else if (v instanceof List) {
            List<?> l = (List<?>) v;
            p.writeArrayBegin(l.size());
            for (Object o : l) write(p, o);
            p.writeArrayEnd();
        } else if (v == null) {
            p.writeNil();
        } else if (v instanceof java.math.BigDecimal) {
            p.write(((java.math.BigDecimal) v).doubleValue());
        } else {
            p.write(v);
        }
    }

    /**
     * A REP and a PUB socket served by one thread: each request [method, args, kwargs] gets the handler's reply
     * (an error reply when it fails), pushes queued with publish() go out as [topic, msgpack payload] once due,
     * and idle runs between requests (every 50 ms at least). Stopped (thread joined, sockets closed in it) when the
     * stand-in stops.
     */
    static final class Server {
        interface Handler {
            Object answer(String method, JSONArray args) throws Exception;
        }

        private final List<Object[]> queue = new ArrayList<>();
        private final Thread thread;
        private volatile boolean running = true;

        Server(StandIn s, String name, String reqEndpoint, String pubEndpoint, final Handler handler, final Runnable idle) {
            final ZMQ.Socket rep = s.zmq.socket(ZMQ.REP);
            final ZMQ.Socket pub = s.zmq.socket(ZMQ.PUB);
            rep.setLinger(0);
            pub.setLinger(0);
            rep.setReceiveTimeOut(50);
            rep.bind(reqEndpoint);
            pub.bind(pubEndpoint);
            thread = new Thread(() -> {
                try {
                    while (running) {
                        byte[] in = rep.recv();
                        if (in != null) {
                            Object reply;
                            try {
                                JSONArray req = JSON.parseArray(MP.read(in).toString());
                                JSONArray args = req.size() > 1 && req.get(1) instanceof JSONArray ? req.getJSONArray(1) : new JSONArray();
                                reply = handler.answer(req.getString(0), args);
                            } catch (Exception e) {
                                e.printStackTrace();
                                reply = Arrays.asList(false, "error: " + e);
                            }
                            rep.send(pack(reply));
                        }
                        if (idle != null) idle.run();
                        flush(pub);
                    }
                } catch (RuntimeException e) {
                    if (running) e.printStackTrace();
                } finally {
                    rep.close();
                    pub.close();
                }
            }, "standin-" + name);
            thread.setDaemon(true);
            s.onStop(() -> {
                running = false;
                thread.join(3000);
            });
        }

        /** Starts serving (once whoever the handler calls back is set up). */
        void start() {
            thread.start();
        }

        /** Runs the task on the server's thread after delay milliseconds (what it publishes goes out then). */
        void later(Runnable task, long delay) {
            publish(null, task, delay);
        }

        /** Queues a push [topic, payload] to go out after delay milliseconds (0 = at once, in order). */
        void publish(String topic, Object payload, long delay) {
            synchronized (queue) {
                queue.add(new Object[]{System.currentTimeMillis() + delay, topic, payload});
            }
        }

        private void flush(ZMQ.Socket pub) {
            List<Object[]> due = new ArrayList<>();
            long now = System.currentTimeMillis();
            synchronized (queue) {
                for (Iterator<Object[]> it = queue.iterator(); it.hasNext(); ) {
                    Object[] p = it.next();
                    if ((Long) p[0] <= now) {
                        due.add(p);
                        it.remove();
                    }
                }
            }
            for (Object[] p : due) {
                if (p[1] == null) {
                    ((Runnable) p[2]).run();
                    flush(pub);
                    continue;
                }
                pub.sendMore((String) p[1]);
                pub.send(pack(p[2]));
            }
        }
    }
}
