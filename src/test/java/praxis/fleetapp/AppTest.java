/*
 * Base for the app's Robolectric tests. The fleet server starts once per class, and each test
 * launches main on a new Host and keeps it in m. Helpers drive views by name, and waitFor lets the
 * Host settle until a condition holds.
 */
package praxis.fleetapp;

import android.app.AlertDialog;
import android.webkit.WebView;

import fleethost.Host;
import fleetserver.FleetServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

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
        // At most 250 settle steps of 20 each; the assertion below fails the test if the condition
        // never became true.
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
        // Login counts as done only when the list panel shows and the mobile list has rows, since
        // rows arrive after the server answers.
        waitFor(() -> m._pnlmoblist.getVisible() && m._listviewmobiles.getObject().getCount() > 0);
    }

    protected void openMobile(int index) {
        host.pick("listviewmobiles", "" + index);
        waitFor(() -> m._pnlmobile.getVisible());
    }

    protected ShadowWebView web() {
        return shadowOf((WebView) m._mapwebview.getObject());
    }

    /** The message of the open dialog, or null. */
    protected static String dialogMessage() {
        AlertDialog d = (AlertDialog) Host.dialog();
        // The cast assumes any open dialog is an AlertDialog.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }
}
