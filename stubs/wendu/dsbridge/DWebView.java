// Stand-in for wendu.dsbridge.DWebView (DSBridge-Android v3, not served): a WebView whose page calls
// window._dsbridge.call("namespace.method", "{data:..., _dscbstub:...}") to reach @JavascriptInterface methods
// (Object) or (Object, CompletionHandler) of the objects added with addJavascriptObject.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> mJavaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addJavascriptInterface(new JsBridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            mJavaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                String namespace = "";
                int dot = methodName.lastIndexOf('.');
                if (dot >= 0) {
                    namespace = methodName.substring(0, dot);
                    methodName = methodName.substring(dot + 1);
                }
                Object target = mJavaScriptNamespaceInterfaces.get(namespace);
                if (target == null) {
                    return ret.toString();
                }
                JSONObject args = new JSONObject(argStr);
                Object arg = args.opt("data");
                String callback = args.optString("_dscbstub", null);
                Method method;
                boolean async = true;
                try {
                    method = target.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
                } catch (NoSuchMethodException e) {
                    method = target.getClass().getMethod(methodName, Object.class);
                    async = false;
                }
                if (method.getAnnotation(JavascriptInterface.class) == null) {
                    return ret.toString();
                }
                if (async) {
                    method.invoke(target, arg, new JsCallback(callback));
                    ret.put("code", 0);
                } else {
                    Object value = method.invoke(target, arg);
                    ret.put("code", 0);
                    ret.put("data", value);
                }
            } catch (Exception e) {
                // ret keeps code -1: the method is missing, not callable, or failed
            }
            return ret.toString();
        }
    }

    private class JsCallback implements CompletionHandler<Object> {
        private final String mCallback;

        JsCallback(String callback) {
            mCallback = callback;
        }

        @Override
        public void complete(Object retValue) {
            if (mCallback == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("data", retValue);
                String data = URLEncoder.encode(ret.toString(), "UTF-8").replace("+", "%20");
                final String script = "try{" + mCallback + "(JSON.parse(decodeURIComponent(\"" + data
                        + "\")).data);delete window." + mCallback + ";}catch(e){};";
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(script, null);
                    }
                });
            } catch (JSONException | UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
