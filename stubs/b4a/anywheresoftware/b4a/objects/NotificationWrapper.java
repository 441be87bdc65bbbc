/* Stand-in for the B4A runtime's NotificationWrapper, on Android's NotificationManager. */
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "events";
    private int icon;
    private boolean sound, vibrate, autoCancel;
    private Notification notification;

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void Initialize() {
        manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Events", NotificationManager.IMPORTANCE_DEFAULT));
    }

    public void setIcon(String drawable) {
        Context c = BA.applicationContext;
        icon = c.getResources().getIdentifier(drawable, "drawable", c.getPackageName());
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /** Title and body; tapping the notification opens the activity class given. */
    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder b = new Notification.Builder(ba.context, CHANNEL)
                .setSmallIcon(icon).setContentTitle(title).setContentText(body).setAutoCancel(autoCancel)
                .setContentIntent(PendingIntent.getActivity(ba.context, 0, i, PendingIntent.FLAG_IMMUTABLE));
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        notification = b.setDefaults(defaults).build();
    }

    public void Notify(int id) {
        manager().notify(id, notification);
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}
