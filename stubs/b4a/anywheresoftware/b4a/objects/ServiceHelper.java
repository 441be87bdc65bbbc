/* Stand-in for the B4A runtime's ServiceHelper: starts services and runs their start at once (no starter service). */
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public static class StarterHelper {
        public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean always) {
            return true;
        }

        public static boolean startFromServiceCreate(BA processBA, boolean always) {
            return true;
        }

        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            BA.handler.post(r);
        }

        public static void removeWaitForLayout() {
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
            // The foreground flag is ignored in this stub, which always calls startService, unlike
            // the B4A runtime, which starts a foreground service when the flag is true.
            context.startService(intent);
        }

        /** The intent that the receiver carried on, or the service's own intent. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper w = new IntentWrapper();
            Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent");
            w.setObject(inner != null ? inner : intent);
            return w;
        }
    }
}
