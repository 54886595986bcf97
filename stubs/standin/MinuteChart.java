/*
 * Stand-in backend (not the app's code): com.qz.trader's minute-chart WebSocket (set_chart and the minute points of the asked instrument).
 */
package standin;

final class MinuteChart {
    private MinuteChart() {
    }

    static void register(StandIn s) {
    }
}
