/* Stand-in for the B4A runtime's LayoutBuilder: loads a layout file, binds its views and runs its designer script. */
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    private static int width, height;
    private static float scale;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<View> vw = new ViewWrapper<View>();
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Grows every view by the screen's size against a 320x480 reference, at the scale rate. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double factor = 1 + scaleRate * ((width + height) / (320.0 * scale + 480.0 * scale) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<View> w = v.vw;
            w.setLeft((int) (w.getLeft() * factor));
            w.setTop((int) (w.getTop() * factor));
            w.setWidth((int) (w.getWidth() * factor));
            w.setHeight((int) (w.getHeight() * factor));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * factor));
            }
        }
    }

    /** Inflates res/layout/<name>.xml into parent, binds each named view to the module and lays them out. */
    public static void loadLayout(String name, BA ba, ViewGroup parent) {
        String file = name.toLowerCase(BA.cul);
        // Layouts are Android XML resources under res/layout in this stub, unlike B4A, which reads
        // .bal layout files from the app's assets.
        int id = ba.context.getResources().getIdentifier(file, "layout", BA.applicationContext.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        int first = parent.getChildCount();
        LayoutInflater.from(ba.context).inflate(id, parent, true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        for (int i = first; i < parent.getChildCount(); i++)
            collect(parent.getChildAt(i), views);
        for (String viewName : views.keySet())
            bind(ba, viewName, views.get(viewName).vw.getObject());
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        width = lp != null && lp.width > 0 ? lp.width : parent.getWidth();
        height = lp != null && lp.height > 0 ? lp.height : parent.getHeight();
        scale = BALayout.getDeviceScale();
        try {
            Class.forName(ba.packageName + ".designerscripts.LS_" + file)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, width, height, scale);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void collect(View v, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        if (v.getTag() instanceof String) {
            ViewWrapperAndAnchor a = new ViewWrapperAndAnchor();
            a.vw.setObject(v);
            views.put(((String) v.getTag()).toLowerCase(BA.cul), a);
        }
        if (v instanceof ViewGroup && !(v instanceof ListView) && !(v instanceof Spinner)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), views);
        }
    }

    /** The module's field _name gets the view; the view's events go to the subs that exist. */
    @SuppressWarnings("unchecked")
    private static void bind(BA ba, String name, View view) {
        ViewWrapper<View> wrapper = null;
        try {
            Field f = Class.forName(ba.className).getField("_" + name);
            Object owner = Modifier.isStatic(f.getModifiers()) ? null : ba.activity;
            if (ViewWrapper.class.isAssignableFrom(f.getType())) {
                wrapper = (ViewWrapper<View>) f.get(owner);
                if (wrapper == null) {
                    wrapper = (ViewWrapper<View>) f.getType().getDeclaredConstructor().newInstance();
                    f.set(owner, wrapper);
                }
            }
        } catch (NoSuchFieldException e) {
            // no field: the view is only laid out and its events raised
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (wrapper == null)
            wrapper = new ViewWrapper<View>();
        ((AbsObjectWrapper<View>) wrapper).setObject(view);
        wrapper.innerInitialize(ba, name);
    }
}
