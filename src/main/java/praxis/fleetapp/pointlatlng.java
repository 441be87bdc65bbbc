/*
 * Holds one latitude and longitude pair as a B4A class instance. _initialize must be called first:
 * it sets up the runtime context, then stores the two coordinates.
 */
package praxis.fleetapp;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class pointlatlng extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; the first instance loads it from the class's methods and later ones
     * reuse it.
     */
    private static java.util.HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "praxis.fleetapp.pointlatlng");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Resets the fields through _class_globals, called directly in shell mode and otherwise
        // raised as an event.
        if (BA.isShellModeRuntimeCheck(ba))
			getClass().getMethod("_class_globals", praxis.fleetapp.pointlatlng.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public double _lat = 0;
public double _lng = 0;
public dateutils _dateutils = null;
public praxis.fleetapp.main _main = null;
public praxis.fleetapp.global _global = null;
public praxis.fleetapp.mobileevents _mobileevents = null;
public praxis.fleetapp.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_lat = 0;
_lng = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,double _plat,double _plng) throws Exception{
innerInitialize(_ba);
_lat = _plat;
_lng = _plng;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
