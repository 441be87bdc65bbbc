/* Stand-in for the Android device that hosts the app in Robolectric: the system's part (permissions, device id,
   starting services, firing alarms, opening the app again) and the touchscreen and display (tap, type, pick, answer, back,
   calls from the map page, screen). */
package fleethost;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import praxis.fleetapp.main;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static final String DEVICE_ID = "356938035643809";
    public ActivityController<main> controller;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private final Set<Integer> seenNotifications = new HashSet<>();
    private ShadowSmsManager.TextSmsParams lastSms;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new process: the app's static state is as Android leaves it when it starts the app again. */
    private static void newProcess() {
        try {
            for (String f : new String[]{"processBA", "mostCurrent", "processGlobalsRun", "isFirst", "afterFirstLayout"}) {
                java.lang.reflect.Field field = main.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) f.equals("isFirst") : null);
            }
            praxis.fleetapp.mobileevents.processBA = null;
            anywheresoftware.b4a.BA.applicationContext = null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Grants what a user grants, gives the device an id and launches main until its layouts are loaded. */
    public main launch() {
        newProcess();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        controller = Robolectric.buildActivity(main.class).setup();
        for (int i = 0; i < 200 && view("pnllogin") == null; i++)
            advance(10);
        return controller.get();
    }

    /** Opens the app again from its icon as a new process: what is left of the old one goes, the app's files stay. */
    public main restart() {
        if (!controller.get().isDestroyed())
            controller.pause().stop().destroy();
        services.clear();
        return launch();
    }

    /** Runs the main looper's due messages and lets the clock move on by ms. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        runServices();
    }

    /** Lets the network answer: real time passes in small steps while the main looper runs. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            advance(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Creates each service that was started (once) and hands it each start intent, as Android does. */
    public void runServices() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<?> sc = services.get(c);
                if (sc == null) {
                    sc = Robolectric.buildService(c, i).create();
                    services.put(c, sc);
                }
                sc.withIntent(i).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Delivers each alarm whose wall-clock time is not after now to the receiver it names. */
    public void fireAlarms(long now) {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.getTriggerAtMs() > now)
                continue;
            am.cancel(a.operation);
            Intent intent = shadowOf(a.operation).getSavedIntent();
            try {
                BroadcastReceiver r = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                        .getDeclaredConstructor().newInstance();
                r.onReceive(app(), intent);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            runServices();
        }
    }

    public View root() {
        return controller.get().getWindow().getDecorView();
    }

    public View view(String tag) {
        return controller == null ? null : root().findViewWithTag(tag);
    }

    public void tap(String tag) {
        View v = view(tag);
        if (v == null || !v.isShown())
            throw new IllegalArgumentException("no visible view " + tag);
        if (v.isEnabled()) // a disabled view ignores touches
            v.performClick();
    }

    public void type(String tag, String text) {
        ((TextView) view(tag)).setText(text);
    }

    /** Picks the item of a list or spinner at an index, or the item whose texts are the given text. */
    public void pick(String tag, String item) {
        AdapterView<?> a = (AdapterView<?>) view(tag);
        int index = item.matches("\\d+") ? Integer.parseInt(item) : items(tag).indexOf(item);
        if (index < 0)
            throw new IllegalArgumentException("no item " + item + " in " + tag);
        if (a instanceof Spinner)
            a.setSelection(index);
        else
            a.performItemClick(a.getAdapter().getView(index, null, a), index, index);
        advance(0);
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses the open dialog's button with that text; any other text cancels it. */
    public static void answer(String button) {
        Dialog d = dialog();
        if (d == null)
            throw new IllegalStateException("no dialog open");
        if (d instanceof AlertDialog) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equalsIgnoreCase(button)) {
                    b.performClick();
                    return;
                }
            }
        }
        d.cancel();
    }

    /** Posts the answer, so that a modal dialog opened by what runs next finds it waiting. */
    public static void answerLater(String button) {
        new android.os.Handler(Looper.getMainLooper()).post(() -> answer(button));
    }

    public void back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        advance(0);
    }

    /** What the screen shows: the visible views with their texts and list items, dialog, toast, notifications, SMS. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (controller.get().isFinishing())
            sb.append("(activity finished)\n");
        else
            describe(root(), sb);
        Dialog d = dialog();
        if (d != null)
            describe(d.getWindow().getDecorView(), sb.append("dialog:\n"));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null)
            sb.append("toast: ").append(toast).append('\n');
        ShadowToast.reset();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            if (seenNotifications.add(n.getId() * 31 + (int) n.getPostTime()))
                sb.append("notification ").append(n.getId()).append(": ")
                        .append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).append('\n');
        }
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms != null && sms != lastSms)
            sb.append("sms to ").append(sms.getDestinationAddress()).append(": ").append(sms.getText()).append('\n');
        lastSms = sms;
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb) {
        if (!v.isShown())
            return;
        String name = v.getTag() instanceof String ? (String) v.getTag() : null;
        if (v instanceof AdapterView) {
            sb.append(name).append(v instanceof Spinner ? " (spinner, selected " + ((Spinner) v).getSelectedItemPosition() + ")" : " (list)").append(":\n");
            java.util.List<String> items = items(name);
            for (int i = 0; i < items.size(); i++)
                sb.append("  ").append(i).append(": ").append(items.get(i)).append('\n');
            return;
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            String kind = v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x] " : "[ ] ")
                    : v instanceof Button ? "[button] " : "";
            if (name != null || text.length() > 0)
                sb.append(name == null ? "" : name + ": ").append(kind).append(text)
                        .append(v.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (v instanceof WebView) {
            sb.append(name == null ? "webview" : name).append(": ").append(page((WebView) v)).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private ShadowWebView.LoadDataWithBaseURL shownPage;
    private String staleScript;

    /** What the app put into the web view: the map's centre and zoom and the marker from the page, then its last script. */
    private String page(WebView w) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(w).getLastLoadDataWithBaseURL();
        String script = shadowOf(w).getLastEvaluatedJavascript();
        if (page == null)
            return "(no page)";
        if (page != shownPage) { // scripts run in an earlier page went with it
            shownPage = page;
            staleScript = script;
        }
        String shown = "centre " + find(page.data, "centerlatlng = new google\\.maps\\.(LatLng\\([^)]*\\))")
                + ", " + find(page.data, "(zoom: \\d+)") + ", marker " + find(page.data, "position: new google\\.maps\\.(LatLng\\([^)]*\\))")
                + " " + find(page.data, "(icon: '[^']*')");
        return script == null || script == staleScript ? shown : shown + ", last script " + script;
    }

    private static String find(String text, String regex) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "(none)";
    }

    /** Calls the app as the loaded page's script does: B4A.CallSub(sub, true, args...) on the object the app added. */
    public void page(String sub, String... args) {
        WebView w = (WebView) controller.get()._mapwebview.getObject();
        if (shadowOf(w).getLastLoadDataWithBaseURL() == null)
            throw new IllegalStateException("no page loaded in the web view");
        Object b4a = shadowOf(w).getJavascriptInterface("B4A");
        Class<?>[] types = new Class<?>[2 + args.length];
        java.util.Arrays.fill(types, String.class);
        types[1] = boolean.class;
        Object[] values = new Object[2 + args.length];
        values[0] = sub;
        values[1] = true;
        System.arraycopy(args, 0, values, 2, args.length);
        try {
            b4a.getClass().getMethod("CallSub", types).invoke(b4a, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("the page's B4A object has no CallSub for " + args.length + " arguments", e);
        }
        advance(0);
    }

    /** The items of a list or spinner, each its non-empty texts joined by " | ". */
    public java.util.List<String> items(String tag) {
        AdapterView<?> a = (AdapterView<?>) view(tag);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; a.getAdapter() != null && i < a.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(a.getAdapter().getView(i, null, a), sb);
            items.add(sb.toString());
        }
        return items;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }
}
