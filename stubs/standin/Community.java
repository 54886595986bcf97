/*
 * Stand-in backend (not the app's code): the community (v1): the circle feed, posts and their uploads, likes, comments, pay to view, reports, follows and fans.
 */
package standin;

final class Community {
    private Community() {
    }

    static void register(StandIn s) {
    }
}
