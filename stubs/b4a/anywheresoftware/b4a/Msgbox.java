/* Stand-in for the B4A runtime's message boxes: Msgbox shows, Msgbox2 waits for the user's button. */
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static Dialog visible;

    public static void dismiss(boolean onlyNonModal) {
        if (visible != null && visible.isShowing())
            visible.dismiss();
        visible = null;
    }

    public static AlertDialog show(Context context, CharSequence message, CharSequence title, String positive,
                                   String cancel, String negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(message);
        if (title.length() > 0)
            b.setTitle(title);
        if (positive.length() > 0)
            b.setPositiveButton(positive, listener);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, listener);
        if (negative.length() > 0)
            b.setNegativeButton(negative, listener);
        AlertDialog d = b.create();
        d.show();
        visible = d;
        return d;
    }

    /** Shows the dialog and runs the message loop until a button is pressed or the dialog is cancelled. */
    public static int modal(Context context, CharSequence message, CharSequence title, String positive,
                            String cancel, String negative) {
        final int[] answer = {0};
        final boolean[] done = {false};
        AlertDialog d = show(context, message, title, positive, cancel, negative, (dialog, which) -> {
            answer[0] = which;
            done[0] = true;
        });
        d.setOnDismissListener(dialog -> {
            if (!done[0])
                answer[0] = DialogInterface.BUTTON_NEUTRAL;
            done[0] = true;
        });
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!done[0]) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null)
                    break;
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return answer[0];
    }
}
