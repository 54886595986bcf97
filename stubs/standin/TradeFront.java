/*
 * Stand-in backend (not the app's code): com.jallerio's ZMQ trading fronts (simulated and live REQ/PUB pairs on
 * Constant's ports, msgpack 0.6) in front of the simulated broker.
 */
package standin;

final class TradeFront {
    private TradeFront() {
    }

    static void start(StandIn s, Broker broker) {
    }
}
