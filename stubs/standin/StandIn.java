/*
 * Stand-in backend (not the app's code): the main class of the stand-in for every server the app talks to, all on
 * com.jallerio.utlis.Constant.HOST. It holds the one store and the one price generator and starts the HTTP server
 * (port 8080: REST v1 and v2, news, quote feeds, pages, files, WebSockets) and the ZMQ servers (market data and the
 * simulated broker's trading fronts, on Constant's ports and on the ports the v2 replies give).
 * scripts/start starts it through Launch; `java standin.StandIn` runs it alone until it is stopped.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.jallerio.utlis.Constant;

import org.zeromq.ZMQ;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public final class StandIn {
    public static final int HTTP_PORT = 8080;

    /** Answers a v1 request of a signed-in user. */
    public interface UserHandler {
        Object handle(Req req, JSONObject user) throws Exception;
    }

    public final String host = Constant.HOST;
    public final Store store;
    public final Market market;
    public final Http http;
    /** The simulated broker behind the trading fronts and the account-binding routes. */
    final Broker broker;
    /** The ZMQ context of every ZMQ server of the stand-in. */
    public final ZMQ.Context zmq = ZMQ.context(1);
    private final List<AutoCloseable> closers = new ArrayList<>();

    private StandIn() throws Exception {
        store = new Store("http://" + host + ":" + HTTP_PORT);
        market = new Market(store);
        http = new Http(store);
        broker = new Broker(this);
        http.on("GET", "/files/*", req -> {
            byte[] data = store.file(req.path.substring("/files/".length()));
            return data != null ? data : new MockResponse().setResponseCode(404);
        });
        Accounts.register(this);
        Quotes.register(this);
        News.register(this);
        Community.register(this);
        Mail.register(this);
        CopyTrading.register(this);
        Wallet.register(this);
        Opening.register(this);
        V2.register(this);
        QzFronts.register(this);
        MinuteChart.register(this);
        Pages.register(this);
    }

    /** Starts every server of the stand-in on Constant.HOST. */
    public static StandIn start() throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        StandIn s = new StandIn();
        s.http.start(s.host, HTTP_PORT);
        MarketData.start(s);
        TradeFront.start(s, s.broker);
        QzFronts.start(s, s.broker);
        System.out.println("[stand-in] serving on " + s.host + " (HTTP " + HTTP_PORT + ", ZMQ)");
        return s;
    }

    /** Whether something already answers on the host and port. */
    public static boolean answering(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Routes a v1 request that needs a signed-in user; a token that is not the user's latest gets the 401 reply. */
    public void v1(String method, String pattern, final UserHandler handler) {
        http.on(method, pattern, req -> {
            JSONObject user = store.user(req);
            return user == null ? Http.unauthorized() : handler.handle(req, user);
        });
    }

    /** Something to close when the stand-in stops (a ZMQ server's sockets and threads). */
    public void onStop(AutoCloseable closer) {
        closers.add(closer);
    }

    public void stop() throws Exception {
        for (int i = closers.size() - 1; i >= 0; i--) closers.get(i).close();
        http.stop();
        zmq.term();
    }

    public static void main(String[] args) throws Exception {
        final StandIn s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                s.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        Thread.currentThread().join();
    }
}
