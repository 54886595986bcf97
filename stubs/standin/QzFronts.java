/*
 * Stand-in backend (not the app's code): com.qz.trader's ZMQ quote and trade servers (msgpack-core) on the ports
 * that the v2 replies give, in front of the simulated broker.
 */
package standin;

final class QzFronts {
    private QzFronts() {
    }

    static void start(StandIn s, Broker broker) {
    }
}
