/* Stand-in for the B4A runtime's Timer: ticks on the main looper while enabled. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled)
                return;
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent2(Timer.this, true, eventName + "_tick", false);
        }
    };

    /** A newly initialized timer is disabled. */
    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.interval = interval;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        BA.handler.removeCallbacks(tick);
        this.enabled = enabled;
        if (enabled)
            BA.handler.postDelayed(tick, interval);
    }
}
