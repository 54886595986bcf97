/*
 * Stand-in backend (not the app's code): com.jallerio's ZMQ market data (md PUB and REQ on Constant's ports, msgpack 0.6).
 */
package standin;

final class MarketData {
    private MarketData() {
    }

    static void start(StandIn s) {
    }
}
