/*
 * Unit tests that call three global helpers directly with a BA built on the Robolectric
 * application. They cover pulling the address from a geocode XML reply or falling back to a fixed
 * text, formatting a /Date(ms)/ value as time then date, and testing a single bit.
 */
package praxis.fleetapp;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    private final BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "praxis.fleetapp", "praxis.fleetapp.main");

    @Test
    public void parseFormattedAddressFindsTheAddressOrFallsBack() throws Exception {
        String ok = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n <status>OK</status>\n <result>\n"
                + "  <type>street_address</type>\n  <formatted_address>1 Main St, Denver</formatted_address>\n </result>\n"
                + "</GeocodeResponse>";
        assertEquals("1 Main St, Denver", global._parseformattedaddress(ba, ok));
        // no formatted_address, too few pieces, no '>' at all
        assertEquals("No Location Available", global._parseformattedaddress(ba,
                "<GeocodeResponse>\n <status>ZERO_RESULTS</status>\n</GeocodeResponse>"));
        assertEquals("No Location Available", global._parseformattedaddress(ba, ok.replace("formatted_address", "name")));
        assertEquals("No Location Available", global._parseformattedaddress(ba, "plain text"));
    }

    @Test
    public void formatTimestampGivesTimeThenDate() throws Exception {
        Date d = new Date(1400000000000L);
        // The expected text uses Locale.US and the default zone: time as HH:mm:ss, a space, then
        // the date as dd MMM yyyy.
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.US).format(d) + " "
                + new SimpleDateFormat("dd MMM yyyy", Locale.US).format(d), global._formattimestamp(ba, "/Date(1400000000000)/"));
        // Two digits of milliseconds are too short for the helper's fixed-position cut, so it
        // throws instead of giving a date.
        assertThrows(StringIndexOutOfBoundsException.class, () -> global._formattimestamp(ba, "/Date(14)/"));
    }

    @Test
    public void isBitSetTestsOneBit() throws Exception {
        // 5 is binary 101, so bits 0 and 2 are set and bit 1 is clear.
        assertTrue(global._isbitset(ba, (byte) 5, 2));
        assertFalse(global._isbitset(ba, (byte) 5, 1));
        assertTrue(global._isbitset(ba, (byte) 5, 0));
    }
}
