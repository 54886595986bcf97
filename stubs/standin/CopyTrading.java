/*
 * Stand-in backend (not the app's code): copy trading (v1): rankings, traders, following, applying, follow settings and risk, trader orders and fans, and the broker-account binding.
 */
package standin;

final class CopyTrading {
    private CopyTrading() {
    }

    static void register(StandIn s) {
    }
}
