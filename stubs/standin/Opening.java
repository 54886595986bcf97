/*
 * Stand-in backend (not the app's code): online account opening (v1): the step machine, steps 1 to 5 with their uploads, the review and its notices.
 */
package standin;

final class Opening {
    private Opening() {
    }

    static void register(StandIn s) {
    }
}
