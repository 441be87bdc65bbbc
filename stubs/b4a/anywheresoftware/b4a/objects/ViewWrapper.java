/* Stand-in for the B4A runtime's ViewWrapper: Left, Top, Width and Height are the view's absolute layout params. */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Fewer members than B4A's View, which also has Tag, Color, Background, RemoveView, BringToFront
 * and more.
 */
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Called once the view is set: its click goes to <eventName>_click where that sub exists. */
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        // Only the click event is wired here, while B4A's ViewWrapper also raises
        // <eventName>_longclick.
        if (ba.subExists(this.eventName + "_click"))
            getObject().setOnClickListener(v -> ba.raiseEvent(v, this.eventName + "_click"));
    }

    private AbsoluteLayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            return (AbsoluteLayout.LayoutParams) lp;
        AbsoluteLayout.LayoutParams a = lp == null ? new AbsoluteLayout.LayoutParams(0, 0, 0, 0)
                : new AbsoluteLayout.LayoutParams(lp.width, lp.height, 0, 0);
        getObject().setLayoutParams(a);
        return a;
    }

    private void apply(AbsoluteLayout.LayoutParams lp) {
        getObject().setLayoutParams(lp);
    }

    public int getLeft() {
        return params().x;
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.x = left;
        apply(lp);
    }

    public int getTop() {
        return params().y;
    }

    public void setTop(int top) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.y = top;
        apply(lp);
    }

    public int getWidth() {
        return params().width;
    }

    public void setWidth(int width) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.width = width;
        apply(lp);
    }

    public int getHeight() {
        return params().height;
    }

    public void setHeight(int height) {
        AbsoluteLayout.LayoutParams lp = params();
        lp.height = height;
        apply(lp);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }
}
