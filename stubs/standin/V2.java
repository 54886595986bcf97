/*
 * Stand-in backend (not the app's code): com.qz.trader's REST server (v2): accounts, home, quotes, brokers and quote servers.
 */
package standin;

final class V2 {
    private V2() {
    }

    static void register(StandIn s) {
    }
}
