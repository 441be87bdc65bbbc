/* Stand-in for the B4A Phone library: device id and SMS, on Android's TelephonyManager and SmsManager. */
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public static class PhoneId {
        @SuppressWarnings("deprecation")
        public String GetDeviceId() {
            TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        }
    }

    public static class PhoneSms {
        @SuppressWarnings("deprecation")
        public void Send(String phoneNumber, String text) {
            // With null sent and delivery intents, no SmsSentStatus or SmsDelivered events follow,
            // unlike B4A's Send.
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, null, null);
        }
    }
}
