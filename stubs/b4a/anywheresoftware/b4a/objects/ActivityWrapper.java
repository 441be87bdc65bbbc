/* Stand-in for the B4A runtime's ActivityWrapper: the activity's root layout. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject(ba.vg);
        this.ba = ba;
        this.eventName = name;
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    /**
     * This returns nothing in this stub, unlike B4A, where Activity.LoadLayout gives the layout's
     * LayoutValues.
     */
    public void LoadLayout(String layout, BA ba) {
        LayoutBuilder.loadLayout(layout, ba, getObject());
    }

    public void Finish() {
        ba.activity.finish();
    }
}
