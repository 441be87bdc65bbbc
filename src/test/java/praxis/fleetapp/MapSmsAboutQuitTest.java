/*
 * Covers the map, SMS control, about and quit paths. The map page loads centred on the mobile at
 * zoom 15, and its page callbacks update main's static map state. Control buttons send SMS
 * commands to the unit's number once Yes is answered, and poll flags decide which buttons are
 * enabled. Quitting asks first, then cancels the alarm, stops the poll timer and finishes.
 */
package praxis.fleetapp;

import android.app.AlarmManager;
import android.content.Context;

import fleethost.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MapSmsAboutQuitTest extends AppTest {
    @Test
    public void mapShowsTheVehicleAndTalksToItsPage() throws Exception {
        loginToList();
        openMobile(0);
        host.tap("btnmobdetail3");
        assertTrue(m._pnlmap.getVisible());
        String page = web().getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("zoom: 15"));
        assertTrue(page.contains("new google.maps.LatLng(39.8655,-104.9748)"));
        assertTrue(page.contains("icon: 'http://fleet.example/FleetAndroid/4.png'"));

        // Each page callback must land in main's static map fields: zoom, centre and the ready
        // flag.
        host.page("MapViewer_ZoomChanged", "12");
        assertEquals(12, main._mapzoom);
        host.page("MapViewer_CenterChanged", "39.5", "-105.5");
        assertEquals(-105.5, main._mapcenter.Lng, 0);
        host.page("MapViewer_SetInitialized");
        assertTrue(main._mapready);

        host.tap("btnmap2");
        // btnmap2 passes the position to the loaded page by evaluating JavaScript rather than
        // reloading it.
        assertEquals("locationChanged(39.86517,-104.9748)", web().getLastEvaluatedJavascript());
        host.tap("btnmap1");
        // btnmap1 reloads the page, so _mapready is false again until the page reports it is
        // initialized.
        assertFalse(main._mapready);
        assertTrue(web().getLastLoadDataWithBaseURL().data.contains("zoom: 15"));
        host.tap("btnmap3");
        assertTrue(m._pnlmobile.getVisible());

        // the shown address opens the map too
        host.pick("listviewmobdetails", "0");
        waitFor(() -> m._lbllocation.getText().length() > 0);
        host.tap("lbllocation");
        assertTrue(m._pnlmap.getVisible());
    }

    private ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void smsCommandsAskFirstAndFollowThePollFlags() {
        loginToList();
        openMobile(0);
        host.tap("imgmobile");
        assertTrue(m._pnlmobcontrol.getVisible());
        assertFalse(m._btnmobdetail3.getObject().isEnabled());
        // Each button with the exact command text it must send, in the order they are tapped.
        String[][] commands = {{"btnpoll", ">FIND<"}, {"btnkill", ">STOP<"}, {"btnunkill", ">START<"}};
        for (String[] c : commands) {
            Host.answerLater("Yes");
            host.tap(c[0]);
            assertEquals("+13035550101", lastSms().getDestinationAddress());
            assertEquals(c[1], lastSms().getText());
            assertFalse(m._pnlmobcontrol.getVisible());
            // Each send closes the control panel, so the description is tapped before the next
            // command.
            host.tap("lblmobiledesc");
        }
        ShadowSmsManager.TextSmsParams before = lastSms();
        Host.answerLater("cancel");
        host.tap("btnkill");
        // With cancel answered nothing is sent, so the last message is still the very same object.
        assertSame(before, lastSms());

        // poll flags 1: only Poll
        host.tap("btnmobdetail4");
        // Set before the mobile opens so the control buttons are set up from it: 1 leaves only
        // Poll enabled.
        main._userinfo.PollFlags = 1;
        openMobile(0);
        assertTrue(m._btnpoll.getObject().isEnabled());
        assertFalse(m._btnkill.getObject().isEnabled());
        assertFalse(m._btnunkill.getObject().isEnabled());
    }

    @Test
    public void aboutAndDeviceInfo() {
        host.tap("btnid");
        // The device id dialog is reachable from the login screen before any login.
        assertEquals("Client Version 1.0\n\nDevice ID  " + Host.DEVICE_ID, dialogMessage());
        Host.answer("OK");
        loginToList();
        host.tap("btnmoblist2");
        assertTrue(m._pnlabout.getVisible());
        assertEquals("          Version 1.0", m._lblversion.getText());
        host.tap("pnlabout");
        assertTrue(m._pnlmoblist.getVisible());
    }

    @Test
    public void quitAsksThenCleansUpAndFinishes() throws Exception {
        loginToList();
        AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // Back alone does not quit; the quit button then asks, and cancel keeps the app running on
        // the list panel.
        host.back();
        Host.answerLater("cancel");
        host.tap("btnmoblist3");
        assertFalse(m.isFinishing());
        assertTrue(m._pnlmoblist.getVisible());

        Host.answerLater("Yes");
        host.tap("btnmoblist3");
        assertTrue(m.isFinishing());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertFalse(main._polltimer.getEnabled());
        // Config.dat is kept on quit, not deleted.
        assertTrue(new java.io.File(Host.app().getFilesDir(), "Config.dat").exists());
    }

    @Test
    public void theLoginScreensQuitFinishes() {
        // Back on the login screen does not finish the app; the login quit button does, without
        // asking.
        host.back();
        assertFalse(m.isFinishing());
        host.tap("btnloginquit");
        assertTrue(m.isFinishing());
    }
}
