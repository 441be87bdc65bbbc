/*
 * Tests the background event poll against a per-test copy of the server's data file, which is
 * edited between alarm-driven loads so a load sees changed events. Setup points the fleet.data
 * property at the copy and records the uptime of each audio write as a beep; teardown undoes both.
 * The tests cover alerts with their notification and beeps, the settings panel and its saved flag
 * string, and the event list with its address and map.
 */
package praxis.fleetapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import fleethost.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends AppTest {
    private Path data;
    private final List<Long> beeps = new ArrayList<>();
    /**
     * Each written audio buffer counts as one beep, stamped with uptime, so the gap between beeps
     * can be checked to the millisecond as the 180 below is.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener beep = (track, bytes, format) ->
            beeps.add(SystemClock.uptimeMillis());

    @Before
    public void copyData() throws Exception {
        data = Files.createTempFile("fleet-data", ".json");
        // REPLACE_EXISTING is needed because createTempFile has already made an empty file at that
        // path; without it the copy would throw.
        Files.copy(Path.of("stubs/server/fleet-data.json"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("fleet.data", data.toString());
        // The listener list is static on ShadowAudioTrack, so restoreData must remove it or it
        // would stay registered into later tests.
        ShadowAudioTrack.addAudioDataListener(beep);
    }

    @After
    public void restoreData() throws Exception {
        ShadowAudioTrack.removeAudioDataListener(beep);
        System.clearProperty("fleet.data");
        Files.delete(data);
    }

    private void edit(String from, String to) throws Exception {
        String text = Files.readString(data);
        // Fails at once if the text is absent, so an edit can never silently leave the data
        // unchanged.
        assertTrue(text.contains(from));
        // String.replace changes every occurrence, so a value that appears more than once is
        // edited everywhere.
        Files.writeString(data, text.replace(from, to));
    }

    /** The service's next start, as the alarm it scheduled delivers it. */
    private void nextLoad() {
        ShadowAlarmManager.ScheduledAlarm a = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(mobileevents.mobileevents_BR.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        // The trigger must lie within 3000 of now plus 30000, so any time from now+27000 to
        // now+33000 passes.
        assertEquals(System.currentTimeMillis() + 30000, a.getTriggerAtMs(), 3000.0);
        host.fireAlarms(Long.MAX_VALUE);
        // Gives the load started by the alarm time to finish before the caller asserts on its
        // results.
        host.settle(500);
    }

    private void allOn() {
        host.tap("btnmoblist1");
        host.tap("btnevents1");
        host.tap("btnset1");
        host.tap("btnset3");
    }

    @Test
    public void aChangedEventTypeRaisesOneAlertWithTwoBeeps() throws Exception {
        loginToList();
        // Six previous events means the first load after login has been kept as the baseline later
        // loads are compared with.
        waitFor(() -> mobileevents._previousevents.getSize() == 6);
        allOn();
        // With every type on and the data unchanged, a load must raise no alert and play no beep.
        nextLoad();
        assertEquals(0, global._eventlist.getSize());
        assertTrue(beeps.isEmpty());

        // Renaming one event type keeps the load the same size, so the comparison finds exactly
        // this one change.
        edit("\"Hard_Brake\"", "\"ALARM\"");
        nextLoad();
        assertEquals(1, global._eventlist.getSize());
        mobileevents._mobeventdetail e = (mobileevents._mobeventdetail) global._eventlist.Get(0);
        assertEquals("Truck 04", e.Description);
        // The expected time comes from the app's own formatter, so the check holds whatever format
        // and zone it applies.
        assertEquals(global._formattimestamp(m.activityBA, "/Date(1765792800000)/"), e.TimeStamp);
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, nm.getActiveNotifications().length);
        Notification n = nm.getActiveNotifications()[0].getNotification();
        assertEquals(1, nm.getActiveNotifications()[0].getId());
        assertEquals("Event Alert", n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.event, n.getSmallIcon().getResId());
        assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, beeps.size());
        // The two beeps come 180 apart in uptime milliseconds.
        assertEquals(180, beeps.get(1) - beeps.get(0));

        // a load of another size starts a new baseline, and raises nothing
        edit("\"Power_On\"", "\"Speed\"");
        // Inserting a seventh event right after the array's opening bracket changes the load's
        // size, on top of the Power_On rename above.
        edit("\"events\": [", "\"events\": [\n    { \"group\": \"North\", \"timeStamp\": 1765790000000, \"description\": \"Truck 02\", \"lat\": 39.8, \"lng\": -105.0, \"eventType\": \"Towed\", \"approved\": 1 },");
        nextLoad();
        // The earlier alert remains and the rename adds none, because the size changed;
        // _swappending is left set.
        assertEquals(1, global._eventlist.getSize());
        assertTrue(mobileevents._swappending);
    }

    @Test
    public void settingsOpenOnAFreshInstallAndBackSavesTheFlags() throws Exception {
        loginToList();
        host.tap("btnmoblist1");
        host.tap("btnevents1");
        assertTrue(m._pnlsettings.getVisible());
        // A fresh install has no saved flags, so the events button opens settings with the alarm
        // box unchecked.
        assertFalse(m._chkalarm.getChecked());
        host.tap("btnset1");
        host.tap("chkfuel");
        host.tap("btnset3");
        assertTrue(m._pnlevents.getVisible());
        // Nine flags joined by '|': btnset1 set them all, then the chkfuel tap cleared only the
        // fourth.
        assertEquals("true|true|true|false|true|true|true|true|true", main._savedsettings);
        host.tap("btnevents1");
        host.tap("btnset2");
        assertFalse(m._chkspeeding.getChecked());
        host.tap("btnset3");
        assertEquals("false|false|false|false|false|false|false|false|false", main._savedsettings);

        host.tap("btnevents3");
        // The answer is queued before the tap because the quit confirmation opens during the tap
        // itself.
        Host.answerLater("Yes");
        host.tap("btnmoblist3");
        // Config.dat holds the user name on its first line and the flag string on its second.
        assertEquals(Arrays.asList("demo", "false|false|false|false|false|false|false|false|false"),
                Files.readAllLines(new File(Host.app().getFilesDir(), "Config.dat").toPath()));
    }

    @Test
    public void theEventsListShowsAlertsAndTheirPlaces() throws Exception {
        loginToList();
        waitFor(() -> mobileevents._previousevents.getSize() == 6);
        allOn();
        edit("\"Idling\"", "\"Speed\"");
        nextLoad();
        host.tap("btnevents3");
        host.tap("btnmoblist1");
        // The row text is built from the stored event's own timestamp, so the time format is not
        // repeated here.
        String time = ((mobileevents._mobeventdetail) global._eventlist.Get(0)).TimeStamp;
        assertEquals(Arrays.asList("Van 03 | Speed - " + time), host.items("listviewevents"));

        host.pick("listviewevents", "0");
        waitFor(() -> m._lbleventlocation.getText().length() > 0);
        assertEquals("1480 Larkspur Row, Denver, CO 80202, USA", m._lbleventlocation.getText());
        // btnevents1 stays disabled while an address is shown; closing the map below enables it
        // again.
        assertFalse(m._btnevents1.getObject().isEnabled());
        host.tap("lbleventlocation");
        assertTrue(m._pnlmap.getVisible());
        assertTrue(web().getLastLoadDataWithBaseURL().data.contains("LatLng(39.746,-104.9945)"));
        host.tap("btnmap1");
        // btnmap1 reloads the page, which still centres on the same event.
        assertTrue(web().getLastLoadDataWithBaseURL().data.contains("LatLng(39.746,-104.9945)"));
        host.tap("btnmap3");
        assertTrue(m._pnlevents.getVisible());
        assertTrue(m._btnevents1.getObject().isEnabled());

        Host.answerLater("Yes");
        // Clearing asks first; with Yes queued, both the list view and global._eventlist end up
        // empty.
        host.tap("btnevents2");
        assertEquals(0, host.items("listviewevents").size());
        assertEquals(0, global._eventlist.getSize());
        host.tap("btnevents3");
        assertTrue(m._pnlmoblist.getVisible());
    }
}
