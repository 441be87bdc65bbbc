/*
 * Drives the login and fleet screens end to end against the server. A refused login shows its
 * message in a dialog and leaves the login panel up; an accepted one lists the first group's
 * mobiles and saves the user. The detail panel shows per-mobile rows, drops rows a unit lacks, and
 * shows the address of a tapped row. It also refreshes after 30000 of clock time only while it
 * stays open.
 */
package praxis.fleetapp;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class FleetTest extends AppTest {
    private void refused(String user, String password, String message) {
        login(user, password);
        // Waits for a dialog with exactly this message, then dismisses it with OK before checking
        // that the login panel is still up.
        waitFor(() -> message.equals(dialogMessage()));
        fleethost.Host.answer("OK");
        assertTrue(m._pnllogin.getVisible());
    }

    @Test
    public void loginRefusals() {
        // All five attempts run in one launched app: the two empty-field checks first, then the
        // refusals that need the server.
        refused("", "", "Enter User Name");
        refused("demo", "", "Enter Password");
        refused("demo", "wrong", "Invalid Credentials");
        refused("inactive", "inactive123", "User Account Inactive");
        // a sub-account whose window has ended gets no list
        refused("expired", "expired123", "Account Has Timed Out");
    }

    @Test
    public void approvedLoginListsTheFirstGroupAndSavesTheConfig() throws Exception {
        loginToList();
        assertEquals(Arrays.asList("North", "South"), Arrays.asList(
                m._groupspin.getObject().getItemAtPosition(0), m._groupspin.getObject().getItemAtPosition(1)));
        assertEquals(Arrays.asList("Truck 01", "Truck 02", "Van 03"), host.items("listviewmobiles"));
        // The first line of Config.dat is the user name of the approved login.
        assertEquals("demo", Files.readAllLines(new File(fleethost.Host.app().getFilesDir(), "Config.dat").toPath()).get(0));
    }

    @Test
    public void pickingAGroupListsItsMobilesOnly() {
        loginToList();
        host.pick("groupspin", "South");
        assertEquals(Arrays.asList("Truck 04", "Van 05", "Car 06"), host.items("listviewmobiles"));
    }

    @Test
    public void detailsShowTheMobileAndRefreshEveryThirtySecondsUntilBack() throws Exception {
        loginToList();
        openMobile(0);
        assertEquals("Truck 01 - Thornton Depot", m._lblmobiledesc.getText());
        List<String> rows = host.items("listviewmobdetails");
        // Last Update is expected in the app's own format of the server's timestamp, so the row is
        // checked whatever zone applies.
        String updated = global._formattimestamp(m.activityBA, "/Date(1765800000000)/");
        assertEquals(Arrays.asList("Last Update | " + updated, "Report Event | Position Report",
                "Engine State | Running", "Speed | 54 km/h", "Direction | North East", "Distance | 128",
                "Duration | 02:14:30", "Immobilized | No", "Odometer | 84,513", "Driver Name | Maria Lopez",
                "GPS Status | Valid 3D Fix", "Batery Voltage | 12.6 Volts", "GSM Signal | 24",
                "Fuel Level | 62.5 Liters"), rows);

        // Clearing first means a refilled list proves a refresh ran after the 30000 advance.
        m._listviewmobdetails.Clear();
        host.advance(30000);
        waitFor(() -> host.items("listviewmobdetails").size() == rows.size());

        host.tap("btnmobdetail4");
        assertTrue(m._pnlmoblist.getVisible());
        // After back, the same advance and settle leave the cleared list empty, showing the
        // refresh stopped with the panel.
        m._listviewmobdetails.Clear();
        host.advance(30000);
        host.settle(300);
        assertEquals(0, host.items("listviewmobdetails").size());
    }

    @Test
    public void detailsLeaveOutWhatTheUnitLacks() {
        loginToList();
        // Index 2 has no battery or fuel rows, while index 1 has a battery row but no driver row.
        openMobile(2);
        String rows = String.join("\n", host.items("listviewmobdetails"));
        assertFalse(rows.contains("Batery Voltage"));
        assertFalse(rows.contains("Fuel Level"));
        host.tap("btnmobdetail4");
        openMobile(1);
        rows = String.join("\n", host.items("listviewmobdetails"));
        assertFalse(rows.contains("Driver Name"));
        assertTrue(rows.contains("Batery Voltage"));
    }

    @Test
    public void tappingADetailShowsTheNearestAddress() {
        loginToList();
        openMobile(0);
        host.pick("listviewmobdetails", "0");
        waitFor(() -> m._lbllocation.getText().length() > 0);
        assertEquals("9120 Hollowbrook Dr, Thornton, CO 80229, USA", m._lbllocation.getText());
        // btnmobdetail3 is disabled while the address shows; back then hides the address but stays
        // on the detail panel.
        assertFalse(m._btnmobdetail3.getObject().isEnabled());
        host.tap("btnmobdetail4");
        assertFalse(m._lbllocation.getVisible());
        assertTrue(m._pnlmobile.getVisible());
    }

    @Test
    public void theImageAndTheAddressLeaveTheRefreshRunning() {
        loginToList();
        openMobile(0);
        // Tapping the image twice must not stop the refresh, as the refilled list below shows.
        host.tap("imgmobile");
        host.tap("imgmobile");
        m._listviewmobdetails.Clear();
        host.advance(30000);
        waitFor(() -> host.items("listviewmobdetails").size() > 0);

        host.pick("listviewmobdetails", "0");
        waitFor(() -> m._lbllocation.getText().length() > 0);
        m._listviewmobdetails.Clear();
        host.advance(30000);
        waitFor(() -> host.items("listviewmobdetails").size() > 0);
        // The address label is still visible after a refresh has refilled the rows.
        assertTrue(m._lbllocation.getVisible());
    }

    @Test
    public void eventsFromTheDetailsStopTheRefresh() {
        loginToList();
        openMobile(0);
        host.pick("listviewmobdetails", "0");
        // Opening events from the details stops the refresh, so the 30000 advance leaves the
        // events panel showing.
        host.tap("btnmobdetail2");
        host.advance(30000);
        host.settle(1000);
        assertTrue(m._pnlevents.getVisible());
        host.tap("btnevents3");
        openMobile(0);
        // Reopening the mobile gives back btnmobdetail3 enabled, even though the address had
        // disabled it before events opened.
        assertTrue(m._btnmobdetail3.getObject().isEnabled());
    }
}
