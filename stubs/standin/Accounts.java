/*
 * Stand-in backend (not the app's code): com.jallerio accounts (v1): login, fingerprint login, register, SMS codes, forgotten and changed passwords, the update check, the notice counters, and the notification WebSocket.
 */
package standin;

final class Accounts {
    private Accounts() {
    }

    static void register(StandIn s) {
    }
}
