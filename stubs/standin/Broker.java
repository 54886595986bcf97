/*
 * Stand-in backend (not the app's code): the simulated broker behind every trading front of both modules.
 */
package standin;

final class Broker {
    Broker(StandIn s) {
    }
}
