/* Stand-in for the B4A runtime's Common keywords, on the real Android services. */
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    /**
     * Density stays fixed at 1 in this stub, unlike B4A, where it gives the device's display
     * scale, such as 1.5 or 2.
     */
    public static float Density = 1;
    public static final Regex Regex = null;
    public static final DateTime DateTime = null;
    public static final File File = null;
    public static final Colors Colors = null;
    public static final DialogResponse DialogResponse = null;
    public static final KeyCodes KeyCodes = null;
    public static final Application Application = null;
    private static ProgressDialog progressDialog;

    public static class Colors {
        public static final int Cyan = 0xFF00FFFF;
    }

    public static class DialogResponse {
        public static final int POSITIVE = -1;
    }

    public static class KeyCodes {
        public static final int KEYCODE_BACK = 4;
    }

    public static class Application {
        public static String getVersionName() {
            try {
                Context c = BA.applicationContext;
                return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * BA.applicationContext.getResources().getDisplayMetrics().density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        return f.format(number);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            b.setObject(BitmapFactory.decodeStream(in));
        }
        return b;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox.show(ba.context, message, title, "OK", "", "", null);
    }

    /**
     * The icon argument is ignored here, unlike B4A's Msgbox2, which shows the icon in the dialog.
     */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
                              String negative, android.graphics.Bitmap icon, BA ba) {
        return Msgbox.modal(ba.context, message, title, positive, cancel, negative);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(ba.context);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    /** Resumes the sub after ms on the main looper. */
    public static void Sleep(BA ba, BA.ResumableSub sub, int ms) {
        BA.handler.postDelayed(() -> {
            try {
                sub.resume(ba, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, ms);
    }

    private static Class<?> component(BA ba, Object service) throws ClassNotFoundException {
        if (service instanceof Class)
            return (Class<?>) service;
        return Class.forName("".equals(service) ? ba.className : ba.packageName + "." + service);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        ba.context.startService(new Intent(ba.context, component(ba, service)));
    }

    private static PendingIntent alarmIntent(BA ba, Object service) throws ClassNotFoundException {
        Class<?> c = component(ba, service);
        Intent i = new Intent(ba.context, Class.forName(c.getName() + "$" + c.getSimpleName() + "_BR"));
        return PendingIntent.getBroadcast(ba.context, 1, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Schedules the service's receiver, which starts the service, at the given wall-clock time. */
    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
        am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, alarmIntent(ba, service));
    }

    public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
        AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(ba, service));
    }

    /** Raises the sub of the component (an activity or service class) on the main looper. */
    public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
        // A component whose processBA is null is skipped without a call in this stub, unlike B4A,
        // which first starts the activity or service that is not running and then raises the sub.
        BA.handler.post(() -> {
            try {
                BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
                if (target != null)
                    target.raiseEvent2(null, true, sub, false, argument);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
