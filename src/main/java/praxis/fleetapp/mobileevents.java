/*
 * Runs as an Android service that polls the server for the user's mobile events, schedules its own
 * next run, and raises a notification with a beep when an event type has changed. A broadcast
 * receiver and the Android lifecycle callbacks forward into the B4A runtime, which dispatches
 * service_create, service_start and service_destroy to the underscore methods below. On each start
 * the service queues the next run and downloads the event list; jobdone passes the response to
 * loadmobileevents, which fills one of two lists and then runs CheckEvents. The swappending flag
 * picks the list: a baseline download fills previousevents, later downloads fill events, and
 * CheckEvents compares the two index by index.
 */
package praxis.fleetapp;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

public class mobileevents extends  android.app.Service{
	/**
	 * Wraps the incoming intent under the "b4a_internal_intent" extra and starts this service
	 * through StarterHelper.
	 */
	public static class mobileevents_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
	        		BA.LogInfo("** Receiver (mobileevents) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, mobileevents.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}

    /**
     * Set in onCreate and cleared in onDestroy; the static methods reach main, global and
     * processBA through it, so they need the service to be alive.
     */
    static mobileevents mostCurrent;

	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return mobileevents.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time process setup that runs only while processBA is still null: it creates the BA,
        // runs main's initializeProcessGlobals by reflection and loads the sub table. A reflection
        // failure is rethrown unchecked, which aborts creation.
        if (processBA == null) {
		processBA = new BA(this, null, null, "praxis.fleetapp", "praxis.fleetapp.mobileevents");
		
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		try {
            Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
			c.getMethod("initializeProcessGlobals").invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "praxis.fleetapp.mobileevents", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When StarterHelper allows an immediate start, service_create is raised here; otherwise
        // onStartCommand raises it later inside the deferred runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (mobileevents) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper accepts the start, it runs handleStart itself; otherwise a runnable is
    	// queued that raises service_create and then service_start. START_NOT_STICKY means Android
    	// does not restart a killed service on its own, so later runs depend on the StartServiceAt
    	// call in service_start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (mobileevents) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    /**
     * Looks up service_start in the sub table. If it takes a parameter, the starting intent is
     * wrapped and passed; if there is no such sub, nothing is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (mobileevents) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy is raised before service and mostCurrent are cleared, so the sub can
        // still reach them.
        super.onDestroy();
        BA.LogInfo("** Service (mobileevents) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static NotificationWrapper _notification = null;
public dateutils _dateutils = null;
public praxis.fleetapp.main _main = null;
public praxis.fleetapp.global _global = null;
public static int _task_load = 0;
public static int _task_update = 0;
/**
 * _events holds the latest download and _previousevents the baseline it is compared against.
 */
public static List _events = null;
public static List _previousevents = null;
/**
 * While true, the next parsed records go into previousevents as a new baseline rather than into
 * events.
 */
public static boolean _swappending = false;
public static Beeper _beeper = null;
public praxis.fleetapp.httputils2service _httputils2service = null;
public static class _mobeventdetail{
public boolean IsInitialized;
public String TimeStamp;
public String Description;
public double Lat;
public double Lng;
public String Event;
public void Initialize() {
IsInitialized = true;
TimeStamp = "";
Description = "";
Lat = 0;
Lng = 0;
Event = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Starts a fresh resumable run with no parent. The call returns at the run's first Sleep or at its
 * end, and the rest continues later.
 */
public static void  _checkevents() throws Exception{
new ResumableSub_CheckEvents(null).resume(processBA, null);
}
/**
 * Expects a JSON array of records, where each record is an array of six objects that each carry a
 * "Value". The parsed events go to one list, then CheckEvents runs. Always returns "".
 */
public static String  _loadmobileevents(String _result) throws Exception{
JSONParser _res = null;
anywheresoftware.b4a.objects.collections.List _outerlist = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _innerlist = null;
praxis.fleetapp.mobileevents._mobeventdetail _evt = null;
anywheresoftware.b4a.objects.collections.Map _recmap = null;
try {
_res = new JSONParser();
_res.Initialize(_result);
_outerlist = new anywheresoftware.b4a.objects.collections.List();
_outerlist = _res.NextArray();
{
final int step13 = 1;
final int limit13 = (int) (_outerlist.getSize()-1);
_i = (int) (0) ;
for (;(step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13) ;_i = ((int)(0 + _i + step13))  ) {
_evt = new praxis.fleetapp.mobileevents._mobeventdetail();
_recmap = new anywheresoftware.b4a.objects.collections.Map();
_innerlist = new anywheresoftware.b4a.objects.collections.List();
_innerlist.setObject((java.util.List)(_outerlist.Get(_i)));
// Each record is a list of maps; the field's value is under "Value"
try {
// Fields are read by position: 0 timestamp, 1 description, 2 latitude, 3 longitude, 4 event name,
// 5 approval flag.
_recmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_innerlist.Get((int) (0))));
_evt.TimeStamp = BA.ObjectToString(_recmap.Get((Object)("Value")));
_recmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_innerlist.Get((int) (1))));
_evt.Description = BA.ObjectToString(_recmap.Get((Object)("Value")));
_recmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_innerlist.Get((int) (2))));
_evt.Lat = BA.ObjectToNumber(_recmap.Get((Object)("Value")));
_recmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_innerlist.Get((int) (3))));
_evt.Lng = BA.ObjectToNumber(_recmap.Get((Object)("Value")));
_recmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_innerlist.Get((int) (4))));
_evt.Event = BA.ObjectToString(_recmap.Get((Object)("Value")));
_recmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_innerlist.Get((int) (5))));
// Every record writes to the same user field, so after the loop it holds the value from the last
// record that parsed this far.
mostCurrent._main._userinfo.IsAproved = (byte) (BA.ObjectToNumber(_recmap.Get((Object)("Value"))));
 } 
       catch (Exception e) {
			// A bad record logs its index but is still added below, with the fields set before the
			// failure and Java defaults for the rest.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Load Mobile Error - Index "+BA.NumberToString(_i));
 };
if (_swappending) { 
_previousevents.Add((Object)(_evt));
 }else {
_events.Add((Object)(_evt));
 };
 }
};
// Runs even when the array was empty, so an empty download still goes through the size comparison.
_checkevents();
 } 
       catch (Exception e) {
			// Reached if the text is not a JSON array; CheckEvents is then skipped for this
			// download.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Error - Load Mobiles");
 };
return "";
}
public static String  _process_globals() throws Exception{
_notification = new NotificationWrapper();
_task_load = (int) (1);
_task_update = (int) (2);
_events = new anywheresoftware.b4a.objects.collections.List();
_previousevents = new anywheresoftware.b4a.objects.collections.List();
_swappending = false;
_beeper = new Beeper();
return "";
}
/**
 * Sets up a short tone (Beeper takes a duration in milliseconds and a frequency in hertz) and a
 * silent notification that clears itself when tapped.
 */
public static String  _service_create() throws Exception{
_beeper.Initialize((int) (250),(int) (1000));
_notification.Initialize();
_notification.setIcon("event");
_notification.setSound(Common.False);
_notification.setVibrate(Common.False);
_notification.setAutoCancel(Common.True);
_events.Initialize();
_previousevents.Initialize();
// The first download after creation becomes the baseline, and no alerts are raised for it.
_swappending = Common.True;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Schedules the next run before downloading; for example, refreshseconds 30 queues the service
// 30000 ms from now.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",DateTime.getNow()+(long)(mostCurrent._main._refreshseconds*1000L),anywheresoftware.b4a.keywords.Common.False);
httpjob _job = new httpjob();
_job._initialize(processBA,"Job_GetEvents",mobileevents.getObject());
_job._download(mostCurrent._global._makeserviceurl(processBA,"GetMobileEvents/"+mostCurrent._main._userinfo.UserName));
return "";
}
/**
 * The job is released whether or not the download succeeded.
 */
public static String  _jobdone(httpjob _job) throws Exception{
if (_job._success) { 
_loadmobileevents(_job._getstring());
 }else {
Common.Log("Error: "+_job._errormessage);
 };
_job._release();
return "";
}
/**
 * CheckEvents as a state machine. Its fields keep the loop index and the current records across
 * Sleep calls, and state holds where to continue.
 */
public static class ResumableSub_CheckEvents extends BA.ResumableSub {
public ResumableSub_CheckEvents(praxis.fleetapp.mobileevents parent) {
this.parent = parent;
}
praxis.fleetapp.mobileevents parent;
String[] _eventfilter = null;
boolean _haveevent = false;
int _i = 0;
praxis.fleetapp.mobileevents._mobeventdetail _lista = null;
praxis.fleetapp.mobileevents._mobeventdetail _listb = null;
praxis.fleetapp.mobileevents._mobeventdetail _evt = null;
int step14;
int limit14;

// State machine: each Sleep returns from here and a later call continues at the saved state
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 47;
// Baseline pass: the flag is cleared and the run ends without any comparison.
if (mostCurrent._swappending) { 
this.state = 3;
}else {
this.state = 5;
}break;

case 3:
this.state = 47;
mostCurrent._swappending = Common.False;
return;

case 5:
this.state = 6;
// The saved settings split on a literal pipe. The filter checks below read indexes 0 to 8, so
// fewer than nine entries makes that check fail inside the per-index try, which logs the index.
_eventfilter = Regex.Split("[|]",mostCurrent._main._savedsettings);
_haveevent = false;
break;

case 6:
this.state = 9;
// When the counts differ the lists cannot be paired by index. Both are reset and swappending is
// set, so the next download becomes a new baseline and nothing is reported now.
if (mostCurrent._events.getSize()!=mostCurrent._previousevents.getSize()) { 
this.state = 8;
}break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.Log("Sizes A B "+BA.NumberToString(mostCurrent._events.getSize())+" "+BA.NumberToString(mostCurrent._previousevents.getSize()));
mostCurrent._events.Initialize();
mostCurrent._previousevents.Initialize();
mostCurrent._swappending = Common.True;
return;

case 9:
this.state = 42;
step14 = 1;
limit14 = (int) (mostCurrent._events.getSize()-1);
_i = (int) (0) ;
this.state = 48;
break;

case 11:
this.state = 12;
// Sleep(0) yields once per record. The run continues through state 50 back to 12.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.processBA,this,(int) (0));
this.state = 50;
return;

case 12:
this.state = 41;
this.catchState = 40;
this.state = 14;
break;

case 14:
this.state = 15;
this.catchState = 40;
// Records are paired by position, so a match depends on the server returning them in the same
// order each time.
_lista = (praxis.fleetapp.mobileevents._mobeventdetail)(mostCurrent._events.Get(_i));
_listb = (praxis.fleetapp.mobileevents._mobeventdetail)(mostCurrent._previousevents.Get(_i));
break;

case 15:
this.state = 38;
// Only a change in the Event name counts; changes to the time, description or position alone are
// not reported.
if (_lista.Event.equals(_listb.Event) == false) { 
this.state = 17;
}break;

case 17:
this.state = 18;
_evt = new praxis.fleetapp.mobileevents._mobeventdetail();
_evt.Description = _lista.Description;
_evt.Event = _lista.Event;
_evt.TimeStamp = mostCurrent._global._formattimestamp(mostCurrent.processBA,_lista.TimeStamp);
_evt.Lat = _lista.Lat;
_evt.Lng = _lista.Lng;
break;

case 18:
// Each event type is reported only if its flag in the saved filter is "true"
this.state = 37;
// Filter positions: 0 Hard_Accel, 1 ALARM, 2 Hard_Brake, 3 Fuel_Alert, 4 Idling, 5 Towed, 6
// Power_Off, 7 Power_On, 8 Speed. For example, with settings
// "false|true|false|false|false|false|false|false|false", only a change to ALARM is added.
if (_lista.Event.equals("ALARM") && (_eventfilter[(int) (1)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 20;
}else if(_lista.Event.equals("Hard_Brake") && (_eventfilter[(int) (2)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 22;
}else if(_lista.Event.equals("Hard_Accel") && (_eventfilter[(int) (0)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 24;
}else if(_lista.Event.equals("Idling") && (_eventfilter[(int) (4)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 26;
}else if(_lista.Event.equals("Speed") && (_eventfilter[(int) (8)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 28;
}else if(_lista.Event.equals("Power_Off") && (_eventfilter[(int) (6)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 30;
}else if(_lista.Event.equals("Power_On") && (_eventfilter[(int) (7)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 32;
}else if(_lista.Event.equals("Fuel_Alert") && (_eventfilter[(int) (3)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 34;
}else if(_lista.Event.equals("Towed") && (_eventfilter[(int) (5)]).equals(BA.ObjectToString(Common.True))) { 
this.state = 36;
}break;

case 20:
this.state = 37;
// Each matched branch does the same thing: it queues the copy on global's event list and marks
// that an alert is due.
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 22:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 24:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 26:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 28:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 30:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 32:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 34:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 36:
this.state = 37;
mostCurrent._global._eventlist.Add((Object)(_evt));
_haveevent = Common.True;
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 41;
break;

// An exception in a record's body logs the index and goes on to 41, so the loop still advances.
case 40:
this.state = 41;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Log("CheckEvents Error - Index "+BA.NumberToString(_i));
break;

case 41:
this.state = 49;
this.catchState = 0;
// The current record replaces the baseline at this index, so the next download is compared against
// this one.
mostCurrent._previousevents.Set(_i,(Object)(_lista));
break;

case 42:
this.state = 43;
// Only events is cleared; previousevents stays as the baseline for the next download.
mostCurrent._events.Initialize();
break;

case 43:
this.state = 46;
if (_haveevent) { 
this.state = 45;
}break;

case 45:
this.state = 46;
// Uses notification id 1 each time, so a new alert replaces the previous one instead of stacking.
_notification.SetInfoNew(mostCurrent.processBA,BA.ObjectToCharSequence("Event Alert"),BA.ObjectToCharSequence(""),mostCurrent._main.getObject());
_notification.Notify((int) (1));
_beeper.Beep();
// Two beeps 180 ms apart; the run continues at state 51 for the second beep.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.processBA,this,(int) (180));
this.state = 51;
return;

case 51:
this.state = 46;
_beeper.Beep();
break;

case 46:
this.state = 47;
break;

case 47:
this.state = -1;
break;

case 48:
this.state = 42;
// Loop test. When events is empty, limit is -1 and the run goes straight to 42.
if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) this.state = 11;
break;

case 49:
this.state = 48;
_i = _i + 0 + step14;
break;

case 50:
this.state = 12;
break;

default:
break;
            }
        }
      } catch (Exception e) {
        // Outside a try region the error is rethrown; inside one, the run jumps to the recorded
        // catch state.
        if (this.catchState == 0) {
            throw e;
        }
        this.state = this.catchState;
        processBA.setLastException(e);
      }
    }
}
}
}
