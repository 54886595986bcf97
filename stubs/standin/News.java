/*
 * Stand-in backend (not the app's code): the news list (NEWS_URL, each type a list of its own) and the share link page.
 */
package standin;

final class News {
    private News() {
    }

    static void register(StandIn s) {
    }
}
