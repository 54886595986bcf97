/*
 * Stand-in backend (not the app's code): points, levels, beans and coins (v1): check-in and tasks, the level table, exchanges, the money log and the ranking.
 */
package standin;

final class Wallet {
    private Wallet() {
    }

    static void register(StandIn s) {
    }
}
