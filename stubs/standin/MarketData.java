/*
 * Stand-in backend (not the app's code): com.jallerio's ZMQ market data (md PUB and REQ on Constant's ports, msgpack
 * 0.6).
 * subscribeLocal [instrument...] starts publishing the instrument's ticks from the one price generator about every
 * second, each as "eTick.<inst>" and "eTick.<inst>.local" (the app's md and md-S sockets connect to the same two
 * endpoints).
 */
package standin;

import com.jallerio.utlis.Constant;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class MarketData {
    private MarketData() {
    }

    static void start(final StandIn s) {
        final Set<String> subscribed = ConcurrentHashMap.newKeySet();
        final long[] next = {0};
        final ZmqServer[] server = new ZmqServer[1];
        server[0] = new ZmqServer(s, "md", Constant.ZMQ_MD_REQ, Constant.ZMQ_MD_SUB, ZmqServer.MSGPACK_06, (method, args) -> {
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

    private static void publish(StandIn s, ZmqServer server, String id, long delay) {
        Map<String, Object> tick = s.market.tick(id);
        server.publish("eTick." + id, tick, delay);
        server.publish("eTick." + id + ".local", tick, delay);
    }
}
