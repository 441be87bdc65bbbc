package praxis.fleetapp;

import android.widget.TextView;

import fleethost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAtTheLoginScreenWithEveryLayoutLoaded() throws Exception {
        Host host = new Host();
        main m = host.launch();
        System.out.println(host.screen());
        assertTrue(m._pnllogin.getVisible());
        assertFalse(m._pnlmoblist.getVisible());
        assertEquals("          Fleet Client", m._lblproduct.getText());
        assertEquals("          Version 1.0", m._lblversion.getText());
        assertEquals(Host.DEVICE_ID, m._lbldeviceid.getText());
        assertNotNull(((android.widget.ImageView) host.view("imageviewlogin")).getDrawable());
    }
}
