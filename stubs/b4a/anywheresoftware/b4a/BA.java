/* Stand-in for the B4A runtime's BA: raises subs by reflection, holds the process state. */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final String packageName;
    public final String className;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final Object eventsTarget;
    public HashMap<String, Method> htSubs;
    public Service service;
    private boolean activityPaused;
    private Exception lastException;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    /** A module's BA: processBA null for the process itself, else the activity's BA sharing its subs. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (applicationContext == null)
            applicationContext = context.getApplicationContext();
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.packageName = packageName;
        this.className = className;
        this.eventsTarget = null;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA != null)
            htSubs = processBA.htSubs;
    }

    /** A class instance's BA: its subs run on the instance. */
    public BA(BA ba, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = ba.context;
        this.activity = ba.activity;
        this.vg = ba.vg;
        this.processBA = ba.processBA != null ? ba.processBA : ba;
        this.packageName = ba.packageName;
        this.className = className;
        this.eventsTarget = eventsTarget;
        this.sharedProcessBA = ba.sharedProcessBA;
        this.htSubs = htSubs;
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<String, Method>();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers()))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, true, event, false, params));
        return null;
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
                                             boolean throwErrorIfMissingSub, Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
                              Object... params) {
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        if (!allowDuringPause && getActivityPaused())
            return null;
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            return m.invoke(eventsTarget, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        // Always false in this stub, so no hook sub ever runs, unlike the B4A runtime, which runs
        // the module's matching hook sub when there is one.
        return false;
    }

    public void setActivityPaused(boolean paused) {
        (processBA != null ? processBA : this).activityPaused = paused;
    }

    public boolean getActivityPaused() {
        return processBA != null ? processBA.activityPaused : activityPaused;
    }

    /**
     * Results are dropped in this stub, unlike the B4A runtime, which passes them on to the object
     * that started the activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setLastException(Exception e) {
        (processBA != null ? processBA : this).lastException = e;
        if (e != null)
            Log.w("B4A", e);
    }

    public Exception getLastException() {
        return (processBA != null ? processBA : this).lastException;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub, unlike the B4A runtime, where this is true when the process
        // runs in the debugger's shell mode.
        return false;
    }

    /** Hidden strings: nothing is decoded, the bytes stand as they are. */
    public static String __b(byte[] bytes, int key) {
        // The key argument is ignored in this stub, which only reads the bytes as UTF-8 text,
        // unlike the B4A runtime, which uses the key to turn the bytes back into the string.
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o));
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float f) {
        if (f == Math.rint(f) && Math.abs(f) < 1e7)
            return Long.toString((long) f);
        return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    /** The index of the first value equal to o (numbers by value), or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (o instanceof Number && values[i] instanceof Number) {
                if (((Number) o).doubleValue() == ((Number) values[i]).doubleValue())
                    return i;
            } else if (o != null && o.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    /** A sub that waits (Sleep, Wait For) keeps its place in state and resumes later. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }
}
