/*
 * Stand-in backend (not the app's code): com.jallerio quotes (v1 and the quote feeds): varieties, instruments, main contracts, the watchlist (portfolio), trading times, the last day's tick, the minute series, K-lines of every period and the index line.
 */
package standin;

final class Quotes {
    private Quotes() {
    }

    static void register(StandIn s) {
    }
}
