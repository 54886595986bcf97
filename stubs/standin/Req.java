/*
 * Stand-in backend (not the app's code): one HTTP request as the route handlers see it. Query, form, JSON
 * and multipart parameters are read into one map (body first, then query); files are kept as parts.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.fileupload.ParameterParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

public final class Req {
    /** An uploaded file part. */
    public static final class Part {
        public final String field, filename, contentType;
        public final byte[] data;

        Part(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        /** The file's own name: the last segment of what the client sent (some send a whole device path). */
        public String name() {
            String n = filename == null ? "file" : filename;
            return n.substring(Math.max(n.lastIndexOf('/'), n.lastIndexOf('\\')) + 1);
        }
    }

    public final String method, path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> body = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    /** The {name} segments of the route that matched. */
    public final Map<String, String> vars = new LinkedHashMap<>();
    /** The raw body text (empty for multipart). */
    public String text = "";

    Req(RecordedRequest r) throws Exception {
        method = r.getMethod();
        String target = r.getPath();
        int q = target.indexOf('?');
        path = decode(q < 0 ? target : target.substring(0, q));
        if (q >= 0) parseForm(target.substring(q + 1), query);
        byte[] bytes = r.getBody().readByteArray();
        String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type").trim();
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(type, bytes);
        } else {
            text = new String(bytes, "UTF-8");
            String t = text.trim();
            if (t.startsWith("{")) {
                JSONObject o = JSON.parseObject(t);
                for (String k : o.keySet()) body.put(k, o.getString(k));
            } else if (!t.isEmpty()) {
                parseForm(t, body);
            }
        }
    }

    /** A parameter from the body, else from the query; null when absent. */
    public String param(String name) {
        String v = body.get(name);
        return v != null ? v : query.get(name);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public String var(String name) {
        return vars.get(name);
    }

    public String token() {
        return param("access-token");
    }

    /**
     * Rows of PHP-style bracket keys: prefix[0][name]=v becomes row 0 {name: v}; prefix[][k]=v (no index) starts a
     * new row each time.
     */
    public List<JSONObject> rows(String prefix) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        int n = 0;
        for (Map.Entry<String, String> e : body.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(prefix + "[")) continue;
            int close = k.indexOf(']', prefix.length());
            String index = k.substring(prefix.length() + 1, close);
            if (index.isEmpty()) index = "#" + n++;
            String rest = k.substring(close + 1);
            String field = rest.startsWith("[") && rest.endsWith("]") ? rest.substring(1, rest.length() - 1) : "";
            JSONObject row = rows.get(index);
            if (row == null) rows.put(index, row = new JSONObject(true));
            row.put(field, e.getValue());
        }
        return new ArrayList<>(rows.values());
    }

    private static String decode(String s) throws Exception {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // a value the client sent unencoded (e.g. a device model with spaces) is taken as it is
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart(String type, byte[] bytes) throws Exception {
        ParameterParser parser = new ParameterParser();
        parser.setLowerCaseNames(true);
        String boundary = parser.parse(type, ';').get("boundary");
        MultipartStream stream = new MultipartStream(new ByteArrayInputStream(bytes), boundary.getBytes("ISO-8859-1"), 4096, null);
        stream.setHeaderEncoding("UTF-8");
        for (boolean more = stream.skipPreamble(); more; more = stream.readBoundary()) {
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line : stream.readHeaders().split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            stream.readBodyData(data);
            Map<String, String> disposition = parser.parse(String.valueOf(headers.get("content-disposition")), ';');
            String field = disposition.get("name"), filename = disposition.get("filename");
            if (filename == null) {
                body.put(field, data.toString("UTF-8"));
            } else {
                files.add(new Part(field, filename, headers.get("content-type"), data.toByteArray()));
            }
        }
    }
}
