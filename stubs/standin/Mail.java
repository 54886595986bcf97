/*
 * Stand-in backend (not the app's code): mail (v1): the boxes, a mail, delete and restore, writing, drafts, replies and attachments.
 */
package standin;

final class Mail {
    private Mail() {
    }

    static void register(StandIn s) {
    }
}
