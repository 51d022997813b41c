// Stand-in for the DSBridge library (wendu.dsbridge): a WebView whose page reaches the @JavascriptInterface methods of Java objects added under a namespace.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<String, Object>();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // dsbridge.js calls window._dsbridge.call("namespace.method", "{\"data\": arg}") and reads {"code", "data"} back
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                try {
                    int dot = methodName.lastIndexOf('.');
                    Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
                    // Finds only a one-argument method; DSBridge also calls asynchronous methods
                    // that take an extra CompletionHandler, which this lookup never matches, so
                    // such calls get code -1.
                    Method method = target.getClass().getMethod(methodName.substring(dot + 1), Object.class);
                    if (method.getAnnotation(JavascriptInterface.class) == null) {
                        throw new NoSuchMethodException(methodName);
                    }
                    Object arg = new JSONObject(argStr).opt("data");
                    Object result = method.invoke(target, arg == JSONObject.NULL ? null : arg);
                    return new JSONObject().put("code", 0).put("data", result == null ? JSONObject.NULL : result).toString();
                } catch (Exception e) {
                    return "{\"code\":-1,\"data\":\"\"}";
                }
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }
}
