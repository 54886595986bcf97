/*
 * Stand-in backend (not the app's code): the HTTP server on HOST:8080 that stands in for the app's REST servers
 * (v1 and v2), the news and quote feeds, its web pages and files, and its WebSockets. okhttp's MockWebServer
 * does the HTTP and WebSocket work; this class routes each request by method and path to a handler. Handlers
 * run one at a time, under the store's lock.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class Http extends Dispatcher {
    /** Answers a request: a MockResponse as it is, a String as text/html, a byte[] as a file, else JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Opens a WebSocket for a request. */
    public interface SocketHandler {
        WebSocketListener open(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean prefix;
        final Handler handler;
        final SocketHandler socket;

        Route(String method, String pattern, Handler handler, SocketHandler socket) {
            this.method = method;
            this.prefix = pattern.endsWith("*");
            this.segments = (prefix ? pattern.substring(0, pattern.length() - 1) : pattern).split("/", -1);
            this.handler = handler;
            this.socket = socket;
        }

        /** Matches the path and fills req.vars; a pattern ending in * matches any path that begins with it. */
        boolean matches(Req req) {
            if (!method.equals(req.method)) return false;
            String[] parts = req.path.split("/", -1);
            if (prefix) {
                if (parts.length < segments.length) return false;
            } else if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                boolean last = prefix && i == segments.length - 1;
                if (s.startsWith("{") && s.endsWith("}")) {
                    req.vars.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (last ? !parts[i].startsWith(s) : !s.equals(parts[i])) {
                    req.vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private MockWebServer server;

    public Http(Store store) {
        this.store = store;
    }

    /** Routes METHOD pattern to the handler; {name} matches one path segment, a trailing * any rest. */
    public void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, null));
    }

    /** A WebSocket upgrade on GET pattern. */
    public void socket(String pattern, SocketHandler handler) {
        routes.add(new Route("GET", pattern, null, handler));
    }

    public void start(String host, int port) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(this);
        server.start(InetAddress.getByName(host), port);
    }

    public void stop() throws Exception {
        if (server != null) server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            Req req = new Req(request);
            synchronized (store) {
                for (Route route : routes) {
                    if (!route.matches(req)) continue;
                    if (route.socket != null) return new MockResponse().withWebSocketUpgrade(route.socket.open(req));
                    return respond(route.handler.handle(req));
                }
            }
            System.out.println("[stand-in] no route: " + request.getMethod() + " " + request.getPath());
            return new MockResponse().setResponseCode(404).setBody("not found");
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static MockResponse respond(Object out) {
        if (out instanceof MockResponse) return (MockResponse) out;
        if (out instanceof byte[]) {
            return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write((byte[]) out));
        }
        if (out instanceof String) return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody((String) out);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect));
    }

    /** The v1 reply {success: true, data}. */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("data", data);
        return o;
    }

    /** The v1 failure {success: false, data: {name, message, code, status}}. */
    public static JSONObject fail(int code, int status, String message) {
        JSONObject error = new JSONObject(true);
        error.put("name", status == 401 ? "Unauthorized" : "Error");
        error.put("message", message);
        error.put("code", code);
        error.put("status", status);
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("data", error);
        return o;
    }

    /** The v1 reply to a request whose token is not its user's latest: the forced logout. */
    public static JSONObject unauthorized() {
        return fail(0, 401, "Your request was made with invalid credentials.");
    }

    /** The v2 reply {success, code, message, data}. */
    public static JSONObject v2(boolean success, String code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }
}
