/*
 * Stand-in backend (not the app's code): the ZMQ server behind every ZMQ front of the stand-in (com.jallerio's
 * MarketData and TradeFront, com.qz.trader's QzFronts), a REP and a PUB socket served by one thread, and the two
 * wire formats those fronts speak: msgpack 0.6 (com.jallerio) and msgpack-core (com.qz.trader).
 * Each request [method, args, kwargs] gets the handler's reply (the codec's failure reply when it fails), pushes
 * queued with publish() go out as [topic, payload] once due (in the order due, ties in the order queued), and idle
 * runs between requests (every 50 ms at least). Stopped (thread joined, sockets closed in it) when the stand-in stops.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;
import org.zeromq.ZMQ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class ZmqServer {
    interface Handler {
        Object answer(String method, JSONArray args) throws Exception;
    }

    /** A front's wire format: requests read as [method, args, ...], replies and payloads written. */
    public interface Codec {
        JSONArray decode(byte[] request) throws Exception;

        byte[] encode(Object value);

        /** The reply to a request that could not be read or answered. */
        Object failure(Exception e);
    }

    /** A push (or, without a topic, a task) due at a time; ties in the order queued. */
    private static final class Push {
        final long due, seq;
        final String topic;
        final Object payload;

        Push(long due, long seq, String topic, Object payload) {
            this.due = due;
            this.seq = seq;
            this.topic = topic;
            this.payload = payload;
        }
    }

    private final Codec codec;
    private final AtomicLong seq = new AtomicLong();
    private final PriorityBlockingQueue<Push> queue = new PriorityBlockingQueue<>(64,
            (a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Long.compare(a.seq, b.seq));
    private final Thread thread;
    private volatile boolean running = true;

    ZmqServer(StandIn s, String name, String reqEndpoint, String pubEndpoint, Codec codec, final Handler handler,
              final Runnable idle) {
        this.codec = codec;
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
                            JSONArray req = codec.decode(in);
                            JSONArray args = req.size() > 1 && req.get(1) instanceof JSONArray ? req.getJSONArray(1) : new JSONArray();
                            reply = handler.answer(req.getString(0), args);
                        } catch (Exception e) {
                            e.printStackTrace();
                            reply = codec.failure(e);
                        }
                        rep.send(codec.encode(reply));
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
        queue.add(new Push(System.currentTimeMillis() + delay, seq.incrementAndGet(), topic, payload));
    }

    private void flush(ZMQ.Socket pub) {
        long now = System.currentTimeMillis();
        for (Push head = queue.peek(); head != null && head.due <= now; head = queue.peek()) {
            Push p = queue.poll();
            if (p.topic == null) {
                ((Runnable) p.payload).run();
                now = System.currentTimeMillis();
                continue;
            }
            pub.sendMore(p.topic);
            pub.send(codec.encode(p.payload));
        }
    }

    // --- the wire formats ---

    /** msgpack 0.6 in the old raw format (com.jallerio); a failed request gets [false, "error: <exception>"]. */
    public static final Codec MSGPACK_06 = new Codec() {
        private final org.msgpack.MessagePack mp = new org.msgpack.MessagePack();

        @Override
        public JSONArray decode(byte[] request) throws Exception {
            return JSON.parseArray(mp.read(request).toString());
        }

        /** Maps, lists, strings, numbers, booleans. */
        @Override
        public byte[] encode(Object value) {
            try {
                BufferPacker packer = mp.createBufferPacker();
                write(packer, value);
                return packer.toByteArray();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private void write(BufferPacker p, Object v) throws Exception {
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

        @Override
        public Object failure(Exception e) {
            return Arrays.asList(false, "error: " + e);
        }
    };

    /** msgpack-core (com.qz.trader); a failed request gets [false, "<exception>"]. */
    public static final Codec MSGPACK_CORE = new Codec() {
        @Override
        public JSONArray decode(byte[] request) throws Exception {
            return JSON.parseArray(MessagePack.newDefaultUnpacker(request).unpackValue().toJson());
        }

        /** Maps, lists, text, numbers, booleans, null. */
        @Override
        public byte[] encode(Object value) {
            try {
                MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                packer.packValue(value(value));
                packer.close();
                return packer.toByteArray();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private Value value(Object v) {
            if (v == null) return ValueFactory.newNil();
            if (v instanceof Value) return (Value) v;
            if (v instanceof String) return ValueFactory.newString((String) v);
            if (v instanceof Boolean) return ValueFactory.newBoolean((Boolean) v);
            if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
                return ValueFactory.newInteger(((Number) v).longValue());
            }
            if (v instanceof Number) return ValueFactory.newFloat(((Number) v).doubleValue());
            if (v instanceof Map) {
                Map<Value, Value> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(ValueFactory.newString(String.valueOf(e.getKey())), value(e.getValue()));
                return ValueFactory.newMap(map);
            }
            if (v instanceof List) {
                List<Value> list = new ArrayList<>();
                for (Object o : (List<?>) v) list.add(value(o));
                return ValueFactory.newArray(list);
            }
            return ValueFactory.newString(String.valueOf(v));
        }

        @Override
        public Object failure(Exception e) {
            return Arrays.asList(false, String.valueOf(e));
        }
    };
}
