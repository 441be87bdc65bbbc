/* Stand-in for the WebViewExtras library: the page's "B4A" object raises the module's subs; JavaScript runs in the page. */
package uk.co.martinpearman.b4a.webviewextras;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;

public class WebViewExtras {
    public void addJavascriptInterface(BA ba, Object webView, String eventName) {
        ((WebView) webView).addJavascriptInterface(new B4AInterface(ba), "B4A");
    }

    public void executeJavascript(Object webView, String javascript) {
        ((WebView) webView).evaluateJavascript(javascript, null);
    }

    /** CallSub(name, callUIThread, args...) from the page raises the sub of that name with the args as text. */
    public static class B4AInterface {
        private final BA ba;

        B4AInterface(BA ba) {
            this.ba = ba;
        }

        private String call(String sub, boolean callUIThread, Object... args) {
            if (callUIThread)
                ba.raiseEventFromUI(null, sub, args);
            else
                return String.valueOf(ba.raiseEvent2(null, true, sub, false, args));
            return null;
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread) {
            return call(sub, callUIThread);
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread, String arg1) {
            return call(sub, callUIThread, arg1);
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread, String arg1, String arg2) {
            return call(sub, callUIThread, arg1, arg2);
        }
    }
}
