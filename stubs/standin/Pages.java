/*
 * Stand-in backend (not the app's code): the web pages the apps open (UrlConstant pages, the options page, the margin-monitoring page) and the oauth2 login.
 */
package standin;

final class Pages {
    private Pages() {
    }

    static void register(StandIn s) {
    }
}
