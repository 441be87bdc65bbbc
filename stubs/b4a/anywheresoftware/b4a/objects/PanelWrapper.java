/* Stand-in for the B4A runtime's PanelWrapper: an absolute layout that loads layouts and holds views. */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void LoadLayout(String layout, BA ba) {
        LayoutBuilder.loadLayout(layout, ba, getObject());
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }
}
