/* Stand-in for the B4A runtime's WebViewWrapper. */
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
    public void Initialize(BA ba, String eventName) {
        // Unlike B4A's WebView, no PageFinished or OverrideUrl events are raised here.
        WebView w = new WebView(ba.context);
        w.getSettings().setJavaScriptEnabled(true);
        setObject(w);
        innerInitialize(ba, eventName);
    }

    public void LoadHtml(String html) {
        getObject().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
