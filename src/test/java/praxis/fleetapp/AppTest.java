package praxis.fleetapp;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fleethost.Host;
import fleetserver.FleetServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app launched on the device stand-in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Host host = new Host();
    protected main m;

    @BeforeClass
    public static void server() throws Exception {
        FleetServer.start();
    }

    @Before
    public void launch() {
        m = host.launch();
    }

    /** Lets the network and the main looper run until done holds. */
    protected void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
            host.settle(20);
        assertTrue(done.getAsBoolean());
    }

    protected void login(String user, String password) {
        host.type("edittextuser", user);
        host.type("edittextpwd", password);
        host.tap("btnlogin");
    }

    protected void loginToList() {
        login("demo", "demo123");
        waitFor(() -> m._pnlmoblist.getVisible() && m._listviewmobiles.getObject().getCount() > 0);
    }

    protected void openMobile(int index) {
        host.pick("listviewmobiles", "" + index);
        waitFor(() -> m._pnlmobile.getVisible());
    }

    /** The message of the open dialog, or null. */
    protected static String dialogMessage() {
        AlertDialog d = (AlertDialog) Host.dialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Each row's texts joined by " | ". */
    protected static List<String> rows(String tag, Host host) {
        ListView l = (ListView) host.view(tag);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(l.getAdapter().getView(i, null, l), sb);
            rows.add(sb.toString());
        }
        return rows;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView)
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                texts(((android.view.ViewGroup) v).getChildAt(i), sb);
    }
}
