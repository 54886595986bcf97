/*
 * Stand-in backend (not the app's code): com.qz.trader's ZMQ quote and trade servers (msgpack-core) on the ports
 * that the v2 replies give, in front of the simulated broker.
 */
package standin;

final class QzFronts {
    private QzFronts() {
    }

    /** The v2 routes that give the ZMQ addresses (quote servers, brokers). */
    static void register(StandIn s) {
    }

    static void start(StandIn s, Broker broker) {
    }
}
