/*
 * Holds display and telemetry data for one tracked mobile unit as public fields, text for title,
 * speed, driver, engine, fuel and more plus numeric position, speed, heading and distance, for
 * other modules to fill and read. _initialize must be called before use: it creates the object's
 * BA on the first call, loads the reflected sub table once into the shared static htSubs, and then
 * runs the class_globals reset. callSub returns SubNotFound for every name.
 */
package praxis.fleetapp;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class mobile extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Shared by all instances; the first instance to initialize fills it, and later instances pass
     * the filled table to their BA constructor.
     */
    private static HashMap<String, Method> htSubs;

    public Common common = null;

    public String speedText = "";

    public String titleText = "";

    public String subtitleText = "";

    public String phoneNumberText = "";

    public double latitude = 0.0;

    public double longitude = 0.0;

    public String reportEventText = "";

    public String timeStampText = "";

    public double speed = 0.0;

    public String lastUpdateText = "";

    public String driverNameText = "";

    public String directionText = "";

    public String engineStateText = "";

    public String immobilizedText = "";

    public String distanceText = "";

    public String durationText = "";

    public String fuelLevelText = "";

    public double heading = 0.0;

    public double distance = 0.0;

    public boolean hasFuelLevel = false;

    public String gpsStatusText = "";

    public String odometerText = "";

    public String batteryAndSignalText = "";

    public int iconIndex = 0;

    public dateutils dateUtils = null;

    public main mainActivity = null;

    public global globalModule = null;

    public mobileevents mobileEvents = null;

    public httputils2service httpUtilsService = null;

    private void innerInitialize(BA ba) throws Exception {

        // The BA is created once per instance, but the class_globals step below runs on every
        // _initialize call, so calling it again resets all data fields.
        if (this.ba == null) {

            this.ba = new BA(ba, this, htSubs, "praxis.fleetapp.mobile");

            if (htSubs == null) {

                this.ba.loadHtSubs(getClass());

                htSubs = this.ba.htSubs;

            }

        }

        // In shell mode the reset is invoked by reflection; otherwise it is raised by name through
        // the BA.
        if (BA.isShellModeRuntimeCheck(this.ba)) {

            getClass().getMethod("_class_globals", praxis.fleetapp.mobile.class).invoke(this, new Object[]{null});

        } else {

            this.ba.raiseEvent2(null, true, "class_globals", false);

        }

    }

    /**
     * Resets only the data fields; the module references such as common, dateUtils and
     * mainActivity are left as they are.
     */
    public String _class_globals() throws Exception {

        this.speedText = "";
        this.titleText = "";
        this.subtitleText = "";
        this.phoneNumberText = "";
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.reportEventText = "";
        this.timeStampText = "";
        this.speed = 0.0;
        this.lastUpdateText = "";
        this.driverNameText = "";
        this.directionText = "";
        this.engineStateText = "";
        this.immobilizedText = "";
        this.distanceText = "";
        this.durationText = "";
        this.fuelLevelText = "";
        this.heading = 0.0;
        this.distance = 0.0;
        this.hasFuelLevel = false;
        this.gpsStatusText = "";
        this.odometerText = "";
        this.batteryAndSignalText = "";
        this.iconIndex = 0;

        return "";

    }

    public String _initialize(BA ba) throws Exception {

        innerInitialize(ba);

        return "";

    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {

        // Stores the sender for the runtime before reporting that no sub was handled, whatever the
        // name.
        BA.senderHolder.set(sender);

        return BA.SubDelegator.SubNotFound;

    }

}
