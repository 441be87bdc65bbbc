package praxis.fleetapp;

import fleethost.Host;
import fleetserver.FleetServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @BeforeClass
    public static void server() throws Exception {
        FleetServer.start();
    }

    @Test
    public void alerts() throws Exception {
        System.out.println("now " + anywheresoftware.b4a.keywords.DateTime.getNow() + " real " + System.currentTimeMillis());
        Host host = new Host();
        host.launch();
        host.type("edittextuser", "demo");
        host.type("edittextpwd", "demo123");
        host.tap("btnlogin");
        host.settle(1500);
        System.out.println(host.screen());
        System.out.println("events " + mobileevents._previousevents.getSize() + " swap " + mobileevents._swappending);
    }
}
