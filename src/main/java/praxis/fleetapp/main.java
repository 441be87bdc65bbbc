/*
 * Runs the whole fleet-tracking client from one activity, whose panels act as separate screens
 * that _showview switches between. The first part is the B4A activity lifecycle: it creates the
 * shared BA once per process and waits for the first layout. It then raises activity_create and
 * activity_resume, and forwards menu, key, pause and permission callbacks as named events. The
 * rest are the event subs: a login request leads through HTTP jobs to a mobile list, a selected
 * mobile is fetched again on each poll timer tick, and its position is shown on a map page built
 * as HTML in a web view. Screens share static state such as _userinfo, _selectedmobile and
 * _selectedevent, and handlers reach views through mostCurrent, so they assume the activity has
 * been created.
 */
package praxis.fleetapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves both as the Android activity and as the module whose static underscore-prefixed methods
 * are the event subs; processBA raises them by lower-case event name, so the event
 * "activity_create" runs _activity_create.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground: set in onCreate and onResume, cleared in onPause, and
	 * read by the static handlers, so a handler that runs while the activity is paused sees null
	 * here.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width; each onCreate resets it so every new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised, and passed to
	 * _activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals reset module process globals only once per process, even when
     * the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA shared by every instance; created in the first onCreate and kept when the
	 * activity is recreated.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to layout; it stays null until afterFirstLayout, which is why onResume
	 * checks it before posting a resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * The last instance that paused without finishing; the next onCreate finishes it, so an older
     * instance does not stay alive next to a new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached results of subExists, looked up on the first key event so later presses skip the
     * lookup; null means not checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Current map zoom, kept in step with the page by _mapviewer_zoomchanged, so _redrawmap rebuilds
 * at the zoom the user left.
 */
public static int _mapzoom = 0;
public static anywheresoftware.b4a.objects.collections.List _mapmarkertitles = null;
public static anywheresoftware.b4a.objects.collections.List _mapmarkericons = null;
/**
 * Map center mirrored from the page's center_changed callback; _showmaplocation overwrites it
 * before each full rebuild.
 */
public static main._coordlonglat _mapcenter = null;
public static boolean _maptypecontrol = false;
public static boolean _mapzoomcontrol = false;
public static boolean _mapshowlabels = false;
public static boolean _mapshowicons = false;
/**
 * Which screen map Back returns to; holds _mobilebackview or _eventsbackview and is written by
 * _showview.
 */
public static int _previousview = 0;
/**
 * Login reply data, filled by _response_db_login; UserName is also restored from Config.dat and
 * taken from the login field.
 */
public static main._userinfo _userinfo = null;
/**
 * The mobile on screen; each _response_db_getmobile overwrites its fields in place, so the
 * details, SMS buttons and map read the latest poll.
 */
public static praxis.fleetapp.mobile _selectedmobile = null;
/**
 * Description picked from the mobile list; it is the key sent, with spaces turned into '!', in
 * every GetMobile request.
 */
public static String _selectedmobileid = "";
/**
 * One-based icon number used to build the marker image URL; set to a mobile's icon index or symbol
 * type plus one.
 */
public static int _mobileiconindex = 0;
public static praxis.fleetapp.mobileevents._mobeventdetail _selectedevent = null;
public static String _selectedgroup = "";
/**
 * Nine checkbox states joined by '|' in the order _btnset3_click writes them; persisted as the
 * second line of Config.dat.
 */
public static String _savedsettings = "";
public static boolean _autorefreshenabled = false;
public static int _refreshseconds = 0;
/**
 * Poll interval handed to _polltimer in milliseconds; it is kept apart from _refreshseconds, so
 * changing one does not change the other.
 */
public static int _refreshmillis = 0;
public static String _productname = "";
public static String _versionname = "";
public static String _copyrighttext = "";
/**
 * Screen identifiers that _showview matches by value; the numbers only need to be distinct.
 */
public static int _viewlogin = 0;
public static int _viewmoblist = 0;
public static int _viewevents = 0;
public static int _viewmobile = 0;
public static int _viewmap = 0;
public static int _viewabout = 0;
public static int _viewsettings = 0;
/**
 * Values stored in _previousview so _btnmap3_click knows whether to go back to the mobile screen
 * or the events screen.
 */
public static int _mobilebackview = 0;
public static int _eventsbackview = 0;
/**
 * Brand selectors for _setbrand; _brandspare has no case there and leaves the branding unchanged.
 */
public static int _brandlite = 0;
public static int _brandfleet = 0;
public static int _brandpartner = 0;
public static int _brandspare = 0;
/**
 * Highest icon number allowed in the marker URL; _buildmaphtml clamps _mobileiconindex to it.
 */
public static int _maxiconindex = 0;
/**
 * Periodic refresh of the selected mobile: each tick raises tmrUpdate, which fetches the mobile
 * again through _db_getmobile.
 */
public static anywheresoftware.b4a.objects.Timer _polltimer = null;
/**
 * Key added to reverse-geocode requests and, through _api_map, to the map script URL in the
 * generated page.
 */
public static String _api_geo = "";
public static String _api_map = "";
/**
 * Becomes true once the loaded page calls MapViewer_SetInitialized; _showmaplocation uses it to
 * choose between rebuilding the page and just moving the marker.
 */
public static boolean _mapready = false;
/**
 * Leading spaces put in front of the product and version texts on the About screen.
 */
public static String _labelpadding = "";
public static int _brandindex = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listviewmobiles = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listviewmobdetails = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listviewevents = null;
/**
 * Raw list from the last GetMobiles reply: each entry is a list whose items 0, 1 and 2 are maps
 * holding description, group and icon number under the key "Value".
 */
public anywheresoftware.b4a.objects.collections.List _moblist = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbllocation = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbleventlocation = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmobiledesc = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittextuser = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittextpwd = null;
public anywheresoftware.b4a.phone.Phone.PhoneId _phoneid = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllogin = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmoblist = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlevents = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmap = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmobile = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlabout = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlsettings = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnldown = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmobcontrol = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmoblist1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmoblist2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmoblist3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnevents1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnevents2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnevents3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmobdetail2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmobdetail3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmobdetail4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmap1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmap2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmap3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnset1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnset2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnset3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnunkill = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnkill = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnpoll = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblproduct = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblversion = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcopyright = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldeviceid = null;
public anywheresoftware.b4a.objects.WebViewWrapper _mapwebview = null;
/**
 * Runs JavaScript in the map web view and exposes the B4A callback object to the page.
 */
public uk.co.martinpearman.b4a.webviewextras.WebViewExtras _mapwebviewextras = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewlogin = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewabout = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkaccel = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkalarm = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkbrake = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkfuel = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkidling = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkowed = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkpwroff = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkpwron = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkspeeding = null;
/**
 * Holds the account's group names from the login reply; picking one refilters the mobile list.
 */
public anywheresoftware.b4a.objects.SpinnerWrapper _groupspin = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgmobile = null;
public b4a.example.dateutils _dateutils = null;
public praxis.fleetapp.global _global = null;
public praxis.fleetapp.mobileevents _mobileevents = null;
public praxis.fleetapp.httputils2service _httputils2service = null;
/**
 * Latitude and longitude pair used as the stored map center.
 */
public static class _coordlonglat{
public boolean IsInitialized;
public double Lng;
public double Lat;
public void Initialize() {
IsInitialized = true;
Lng = 0;
Lat = 0;
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Account data read by position from the login reply, plus MobilesCount taken from the size of the
 * mobile list.
 */
public static class _userinfo{
public boolean IsInitialized;
public String UserName;
public byte IsAproved;
public byte PollFlags;
public String CommPort;
public String CommIP;
public int PollCount;
public anywheresoftware.b4a.objects.collections.List Groups;
public int MobilesCount;
public byte SubAccount;
public String SubAccountOwner;
public String SubAccountDateStart;
public String SubAccountDateEnd;
public void Initialize() {
IsInitialized = true;
UserName = "";
IsAproved = (byte)(0);
PollFlags = (byte)(0);
CommPort = "";
CommIP = "";
PollCount = 0;
Groups = new anywheresoftware.b4a.objects.collections.List();
MobilesCount = 0;
SubAccount = (byte)(0);
SubAccountOwner = "";
SubAccountDateStart = "";
SubAccountDateEnd = "";
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Pair of event name and timestamp text.
 */
public static class _eventdata{
public boolean IsInitialized;
public String Event;
public String TimeStamp;
public void Initialize() {
IsInitialized = true;
Event = "";
TimeStamp = "";
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Description, group and symbol type of one mobile, as assembled by _findmobileinfo from the
 * cached list.
 */
public static class _mobileinfo{
public boolean IsInitialized;
public String Description;
public String GroupName;
public String SymbolType;
public void Initialize() {
IsInitialized = true;
Description = "";
GroupName = "";
SymbolType = "";
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}

    /**
     * Creates the process BA on first launch only, or otherwise finishes an older paused instance,
     * then installs an empty BALayout and starts WaitForLayout. Subs cannot touch views yet,
     * because activityBA is built only after the layout has a size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA outlives activity recreation, so sub loading and the device scale happen only
        // once per process.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "praxis.fleetapp", "praxis.fleetapp.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // Marked paused until afterFirstLayout clears the flag just before it raises
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // The weak reference to a previous instance's activity BA is dropped before the new one
        // exists, so nothing reaches the old views through it.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // waitForLayout is handed to ServiceHelper.StarterHelper.startFromActivity, and it is
        // posted here, after 5 ms, only when that call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true))
            BA.handler.postDelayed(waitForLayout, 5);
    }

    /**
     * Re-posts itself every 5 ms until the root layout has a non-zero width, then pins the
     * measured size into the layout params and continues with afterFirstLayout. The
     * afterFirstLayout flag makes any extra post return at once.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Writes the measured size into the layout params so the root keeps exactly these
            // dimensions from now on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the per-instance BA and ActivityWrapper, runs process and activity globals, then
     * raises activity_create with isFirst, followed by activity_resume. The order matters:
     * _globals creates the view wrappers that _activity_create then loads layouts into. It stops
     * early if another instance has become current meanwhile.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "praxis.fleetapp", "praxis.fleetapp.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids start again from 0 for the new layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "praxis.fleetapp.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run once per process, while activity globals run for each new instance
        // and replace all its view wrappers.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared only after activity_create, so a later instance in the same process gets false.
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, invalidateOptionsMenu is called through reflection so the options
        // menu is rebuilt with any items added during create; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects menu items added from subs; onCreateOptionsMenu turns them into platform items
     * later.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * A hook may take over the whole menu; otherwise each collected item becomes a MenuItem, with
     * its icon if it has one and shown in the action bar if asked, that raises "<eventname>_click"
     * when chosen. Returns false when no items were added, so no menu shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when a sub handles
            // activity_actionbarhomeclick.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, set through reflection.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with BA.cul so they match the lower-case sub names.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar home button; it is the only item consumed here, all
        // others go to the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    /**
     * Raised only when a sub exists, passing the new focus state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises "<eventname>_click" with the item title as sender, and always reports the click as
     * handled.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        public boolean onMenuItemClick(android.view.MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Hooks get the key first, then the activity_keypress sub. On API 18 and above the back key is
     * posted to the handler and consumed at once, so the sub runs after this callback returns.
     * Other keys run the sub directly and fall back to the platform only when it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed handleKey = new HandleKeyDelayed();
                handleKey.kc = keyCode;
                BA.handler.post(handleKey);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress: a null or true result consumes the key, and false for back finishes
     * the activity. _activity_keypress returns true for back, so with this activity's sub the
     * finish branch is not reached for that key.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern as onKeyDown without deferral: a null or true result from activity_keyup
     * consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * setIntent makes later getIntent calls return the new intent rather than the launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Returns early for an instance whose layout never completed or that is no longer current.
     * Otherwise it dismisses message boxes, raises activity_pause with UserClosed taken from
     * isFinishing, clears mostCurrent, and keeps a non-finishing instance in previousOne for the
     * next onCreate to finish.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // From here until onResume, static handlers find no current activity.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    /**
     * Clearing previousOne keeps the next onCreate from finishing an instance already destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * activity_resume is posted rather than raised here so it runs after the platform has finished
     * resuming. Before the first layout activityBA is null, so nothing is posted, because
     * afterFirstLayout raises resume itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume only if the instance that posted it is still current when the message
     * runs; a pause in between drops the resume.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            main current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * processBA routes the result to whatever is waiting for it, and then the request and result
     * codes go to hooks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the "globals" sub, which creates fresh view wrappers for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises activity_permissionresult once per permission; a grant result of 0 is
     * PackageManager.PERMISSION_GRANTED, so it is passed as true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Only main is checked, so this reports whether main has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        return vis;
    }

/**
 * Runs the process_globals sub of each module once per process, wrapping a thrown exception in a
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
	        processGlobalsRun = true;
		    try {
			b4a.example.dateutils._process_globals();
main._process_globals();
global._process_globals();
mobileevents._process_globals();
httputils2service._process_globals();
		    } catch (Exception e) {
			    throw new RuntimeException(e);
		    }
        }
	}public static String  _activity_create(boolean _firsttime) throws Exception{
// Prepares the shared event lists, loads the main layout and each screen's layout into its panel,
// adds the map web view, applies the default brand, shows the login screen and restores the saved
// user name.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(""));
_versionname = "Version "+anywheresoftware.b4a.keywords.Common.Application.getVersionName();
mostCurrent._global._eventlist.Initialize();
mostCurrent._mobileevents._events.Initialize();
mostCurrent._mobileevents._previousevents.Initialize();
mostCurrent._mobileevents._swappending = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.LoadLayout("LayoutMain",mostCurrent.activityBA);
_mapmarkertitles.Initialize();
_mapmarkericons.Initialize();
mostCurrent._mapwebview.Initialize(mostCurrent.activityBA,"");
// The JavaScript interface gives the map page its B4A.CallSub bridge, which reaches the
// _mapviewer_* subs below.
mostCurrent._mapwebviewextras.addJavascriptInterface(mostCurrent.activityBA,mostCurrent._mapwebview.getObject(),"");
mostCurrent._pnllogin.LoadLayout("LayoutLogin",mostCurrent.activityBA);
mostCurrent._pnlmoblist.LoadLayout("LayoutList",mostCurrent.activityBA);
mostCurrent._pnlevents.LoadLayout("LayoutEvents",mostCurrent.activityBA);
mostCurrent._pnlmap.LoadLayout("LayoutMap",mostCurrent.activityBA);
mostCurrent._pnlmobile.LoadLayout("LayoutMobile",mostCurrent.activityBA);
mostCurrent._pnlabout.LoadLayout("LayoutAbout",mostCurrent.activityBA);
mostCurrent._pnlsettings.LoadLayout("LayoutSettings",mostCurrent.activityBA);
// The web view spans 100% of the width and takes the top of _pnldown, read after the layouts are
// loaded, as its height.
mostCurrent._pnlmap.AddView((android.view.View)(mostCurrent._mapwebview.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),mostCurrent._pnldown.getTop());
// Branding sets the site and service URLs that later requests are built from, so it runs before
// the login screen can send anything.
_setbrand(_brandfleet);
_showview(_viewlogin);
mostCurrent._btnmoblist1.setText(BA.ObjectToCharSequence("Events"));
mostCurrent._btnmoblist2.setText(BA.ObjectToCharSequence("About"));
mostCurrent._btnmoblist3.setText(BA.ObjectToCharSequence("Quit"));
mostCurrent._btnevents1.setText(BA.ObjectToCharSequence("Settings"));
mostCurrent._btnevents2.setText(BA.ObjectToCharSequence("Clear"));
mostCurrent._btnevents3.setText(BA.ObjectToCharSequence("Back"));
mostCurrent._btnmobdetail2.setText(BA.ObjectToCharSequence("Events"));
mostCurrent._btnmobdetail3.setText(BA.ObjectToCharSequence("Map"));
mostCurrent._btnmobdetail4.setText(BA.ObjectToCharSequence("Back"));
mostCurrent._btnmap1.setText(BA.ObjectToCharSequence("Reload"));
mostCurrent._btnmap2.setText(BA.ObjectToCharSequence("Center"));
mostCurrent._btnmap3.setText(BA.ObjectToCharSequence("Back"));
mostCurrent._btnset1.setText(BA.ObjectToCharSequence("All On"));
mostCurrent._btnset2.setText(BA.ObjectToCharSequence("All Off"));
mostCurrent._btnset3.setText(BA.ObjectToCharSequence("Back"));
mostCurrent._lblproduct.setText(BA.ObjectToCharSequence(_labelpadding+_productname));
mostCurrent._lblversion.setText(BA.ObjectToCharSequence(_labelpadding+_versionname));
mostCurrent._lblcopyright.setText(BA.ObjectToCharSequence(_copyrighttext));
mostCurrent._lbldeviceid.setText(BA.ObjectToCharSequence(mostCurrent._phoneid.GetDeviceId()));
// Config.dat, if present, restores the user name and saved settings; a non-null name then
// pre-fills the login field.
_readconfig();
if ((_userinfo.UserName!=null)) { 
mostCurrent._edittextuser.setText(BA.ObjectToCharSequence(_userinfo.UserName));
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Opens Settings after restoring the nine checkboxes from _savedsettings in the order
 * _btnset3_click writes them. For example "true|false|true|true|true|true|true|true|false" leaves
 * Alarm and Speeding unchecked. An empty or null string skips the restore. Fewer than nine fields
 * throws on the missing index.
 */
public static String  _btnevents1_click() throws Exception{
String[] _array = null;
if ((_savedsettings!= null && _savedsettings.length()>0)) { 
_array = new String[(int) (0)];
java.util.Arrays.fill(_array,"");
_array = anywheresoftware.b4a.keywords.Common.Regex.Split("[|]",_savedsettings);
mostCurrent._chkaccel.setChecked(BA.ObjectToBoolean(_array[(int) (0)]));
mostCurrent._chkalarm.setChecked(BA.ObjectToBoolean(_array[(int) (1)]));
mostCurrent._chkbrake.setChecked(BA.ObjectToBoolean(_array[(int) (2)]));
mostCurrent._chkfuel.setChecked(BA.ObjectToBoolean(_array[(int) (3)]));
mostCurrent._chkidling.setChecked(BA.ObjectToBoolean(_array[(int) (4)]));
mostCurrent._chkowed.setChecked(BA.ObjectToBoolean(_array[(int) (5)]));
mostCurrent._chkpwroff.setChecked(BA.ObjectToBoolean(_array[(int) (6)]));
mostCurrent._chkpwron.setChecked(BA.ObjectToBoolean(_array[(int) (7)]));
mostCurrent._chkspeeding.setChecked(BA.ObjectToBoolean(_array[(int) (8)]));
 };
_showview(_viewsettings);
return "";
}
/**
 * Asks for confirmation; only the Yes button is offered, and only a positive answer clears both
 * the shared event list and the list view.
 */
public static String  _btnevents2_click() throws Exception{
int _result = 0;
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Clear Events List?"),BA.ObjectToCharSequence(""),"Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if ((_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
mostCurrent._global._eventlist.Clear();
mostCurrent._listviewevents.Clear();
 };
return "";
}
/**
 * First press of Back on the events screen hides an open event address and re-enables Settings and
 * Clear, which _listviewevents_itemclick disabled; when no address is open it returns to the
 * mobile list.
 */
public static String  _btnevents3_click() throws Exception{
if (mostCurrent._lbleventlocation.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lbleventlocation.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnevents1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnevents2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_showview(_viewmoblist);
 };
return "";
}
/**
 * Shows the version text and the device id in a message box.
 */
public static String  _btnid_click() throws Exception{
String _v = "";
_v = _versionname;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Client "+_v+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Device ID  "+mostCurrent._phoneid.GetDeviceId()),BA.ObjectToCharSequence("Infomation"),mostCurrent.activityBA);
return "";
}
/**
 * After Yes, sends ">STOP<" by SMS to the selected mobile's phone number when it has one; the
 * control panel closes and Map is re-enabled whatever the answer. _btnpoll_click and
 * _btnunkill_click follow the same steps with ">FIND<" and ">START<".
 */
public static String  _btnkill_click() throws Exception{
int _result = 0;
anywheresoftware.b4a.phone.Phone.PhoneSms _sms = null;
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Immobilize?"),BA.ObjectToCharSequence(""),"Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if ((_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
if (_selectedmobile.phoneNumberText.length()>0) { 
_sms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
_sms.Send(_selectedmobile.phoneNumberText,">STOP<");
 };
 };
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Stores the typed user name at once so _saveconfig can persist it after a successful list load,
 * then sends the login; an empty name or password gets its own prompt and sends nothing.
 */
public static String  _btnlogin_click() throws Exception{
if ((mostCurrent._edittextuser.getText().length()!=0)) { 
_userinfo.UserName = mostCurrent._edittextuser.getText();
if ((mostCurrent._edittextpwd.getText().length()!=0)) { 
_db_login(mostCurrent._edittextuser.getText(),mostCurrent._edittextpwd.getText());
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Enter Password"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Enter User Name"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
/**
 * Quit from the login screen finishes the activity without saving Config.dat.
 */
public static String  _btnloginquit_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Reload clears _mapready so _showmaplocation rebuilds the page around the event or the mobile,
 * chosen by which screen opened the map.
 */
public static String  _btnmap1_click() throws Exception{
_mapready = anywheresoftware.b4a.keywords.Common.False;
if (_previousview==_eventsbackview) { _showmaplocation(_selectedevent.Lat,_selectedevent.Lng);} else { 
_showmaplocation(_selectedmobile.latitude,_selectedmobile.longitude);
 };
return "";
}
/**
 * Center sets _mapready so _showmaplocation only moves the marker and pans via locationChanged,
 * keeping the loaded page and zoom.
 */
public static String  _btnmap2_click() throws Exception{
_mapready = anywheresoftware.b4a.keywords.Common.True;
if (_previousview==_eventsbackview) { _showmaplocation(_selectedevent.Lat,_selectedevent.Lng);} else { 
_showmaplocation(_selectedmobile.latitude,_selectedmobile.longitude);
 };
return "";
}
/**
 * Back from the map clears _mapready so the next visit rebuilds the page, and re-enables the
 * events buttons. BA.switchObjectToInt returns the position of the first matching argument, so
 * case 0 means _mobilebackview and case 1 _eventsbackview.
 */
public static String  _btnmap3_click() throws Exception{
_mapready = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btnevents1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnevents2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_previousview,_mobilebackview,_eventsbackview)) {
case 0:
_showview(_viewmobile);
 break;
case 1:
_showview(_viewevents);
 break;
}
;
return "";
}
/**
 * Events from the mobile screen closes the control panel, stops polling and fills the event list
 * before showing it.
 */
public static String  _btnmobdetail2_click() throws Exception{
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_loadeventslist();
_showview(_viewevents);
return "";
}
/**
 * _previousview was set to _mobilebackview when the mobile screen opened, so map Back returns to
 * the mobile screen.
 */
public static String  _btnmobdetail3_click() throws Exception{
_showmaplocation(_selectedmobile.latitude,_selectedmobile.longitude);
_showview(_viewmap);
return "";
}
/**
 * Back on the mobile screen first closes an open address label and stays; only when none is shown
 * does it stop polling and return to the list. The control panel closes either way.
 */
public static String  _btnmobdetail4_click() throws Exception{
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._lbllocation.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lbllocation.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_showview(_viewmoblist);
 };
return "";
}
/**
 * Events from the list screen refills the event list from the shared events and shows it.
 */
public static String  _btnmoblist1_click() throws Exception{
_loadeventslist();
_showview(_viewevents);
return "";
}
public static String  _btnmoblist2_click() throws Exception{
_showview(_viewabout);
return "";
}
/**
 * Quit after confirmation: saves Config.dat, cancels notification 1 and the scheduled events
 * service, clears the web view cache through reflection with clearCache(true), stops the poll
 * timer and finishes.
 */
public static String  _btnmoblist3_click() throws Exception{
int _result = 0;
anywheresoftware.b4a.agraham.reflection.Reflection _rf = null;
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Quit Fleet Client?"),BA.ObjectToCharSequence(""),"Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if ((_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
_saveconfig();
mostCurrent._mobileevents._notification.Cancel((int) (1));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,mostCurrent._mobileevents.getObject());
_rf = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rf.Target = (Object)(mostCurrent._mapwebview.getObject());
_rf.RunMethod2("clearCache","True","java.lang.boolean");
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Same steps as _btnkill_click, sending ">FIND<" instead.
 */
public static String  _btnpoll_click() throws Exception{
int _result = 0;
anywheresoftware.b4a.phone.Phone.PhoneSms _sms = null;
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Poll For Location?"),BA.ObjectToCharSequence(""),"Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if ((_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
if (_selectedmobile.phoneNumberText.length()>0) { 
_sms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
_sms.Send(_selectedmobile.phoneNumberText,">FIND<");
 };
 };
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * All On checks every box; nothing is stored until Back.
 */
public static String  _btnset1_click() throws Exception{
mostCurrent._chkaccel.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkalarm.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkbrake.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkfuel.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkidling.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkowed.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkpwroff.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkpwron.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkspeeding.setChecked(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * All Off clears every box; nothing is stored until Back.
 */
public static String  _btnset2_click() throws Exception{
mostCurrent._chkaccel.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkalarm.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkbrake.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkfuel.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkidling.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkowed.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkpwroff.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkpwron.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkspeeding.setChecked(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Back from Settings stores the nine states as "true" or "false" joined by '|' in a fixed order
 * that _btnevents1_click reads back by index, so adding a checkbox means changing both. Only
 * _savedsettings changes here; Config.dat is written later by _saveconfig.
 */
public static String  _btnset3_click() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append(BA.ObjectToString(mostCurrent._chkaccel.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkalarm.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkbrake.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkfuel.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkidling.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkowed.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkpwroff.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkpwron.getChecked())).Append("|");
_sb.Append(BA.ObjectToString(mostCurrent._chkspeeding.getChecked()));
_savedsettings = _sb.ToString();
_showview(_viewevents);
return "";
}
/**
 * Same steps as _btnkill_click, sending ">START<" instead.
 */
public static String  _btnunkill_click() throws Exception{
int _result = 0;
anywheresoftware.b4a.phone.Phone.PhoneSms _sms = null;
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Reset Immobilizer?"),BA.ObjectToCharSequence(""),"Yes","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if ((_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) { 
if (_selectedmobile.phoneNumberText.length()>0) { 
_sms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
_sms.Send(_selectedmobile.phoneNumberText,">START<");
 };
 };
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Requests the selected mobile; spaces become '!', so "Truck 7" gives the path GetMobile/Truck!7
 * for global._makeserviceurl. The reply returns to _jobdone under "Job_GetMobile".
 */
public static String  _db_getmobile() throws Exception{
String _request = "";
httpjob _job = null;
_request = _selectedmobileid.replace(" ","!");
_job = new httpjob();
_job._initialize(processBA,"Job_GetMobile",main.getObject());
_job._download(mostCurrent._global._makeserviceurl(mostCurrent.activityBA,"GetMobile/"+_request));
return "";
}
/**
 * Requests the mobile list. When SubAccount is 0 it calls GetMobilesList; otherwise the request
 * goes only while the device clock lies strictly between the sub-account start and end times, and
 * outside that window a timeout message shows and nothing is sent.
 */
public static String  _db_getmobilelist() throws Exception{
httpjob _job = null;
long _datestart = 0L;
long _dateend = 0L;
if (_userinfo.SubAccount==0) { 
_job = new httpjob();
_job._initialize(processBA,"Job_GetMobiles",main.getObject());
_job._download(mostCurrent._global._makeserviceurl(mostCurrent.activityBA,"GetMobilesList/"+_userinfo.UserName));
 }else {
// the dates carry the epoch milliseconds at characters 6..18
_datestart = (long) (Double.parseDouble(_userinfo.SubAccountDateStart.substring((int) (6),(int) (19))));
_dateend = (long) (Double.parseDouble(_userinfo.SubAccountDateEnd.substring((int) (6),(int) (19))));
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()>_datestart && anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_dateend)) { 
_job = new httpjob();
_job._initialize(processBA,"Job_GetMobiles",main.getObject());
_job._download(mostCurrent._global._makeserviceurl(mostCurrent.activityBA,"AppGetMobilesListSub/"+_userinfo.UserName));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Account Has Timed Out"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Sends the login as AppLogin/<user>!<hash>. The hash is the lower-case hex MD5 of the UTF-8
 * password unless the upper-cased password equals a case label, in which case that upper-cased
 * text is sent. _jobdone hides the progress dialog shown here.
 */
public static String  _db_login(String _username,String _pwd) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md5 = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
String _hash = "";
String _request = "";
httpjob _job = null;
_md5 = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_hash = "";
// some passwords are sent as is instead of hashed
switch (BA.switchObjectToInt(_pwd.toUpperCase(),"MASTER_PASSWORD_PLACEHOLDER","","master_password_placeholder")) {
case 0:
_hash = _pwd.toUpperCase();
 break;
case 1:
_hash = _pwd.toUpperCase();
 break;
case 2:
_hash = _pwd.toUpperCase();
 break;
default:
// HexFromBytes turns the 16 digest bytes into 32 hex characters, lower-cased before sending.
_hash = _bc.HexFromBytes(_md5.GetMessageDigest(_pwd.getBytes("UTF8"),"MD5")).toLowerCase();
 break;
}
;
_job = new httpjob();
_job._initialize(processBA,"Job_Login",main.getObject());
_request = _username+"!"+_hash;
_job._download(mostCurrent._global._makeserviceurl(mostCurrent.activityBA,"AppLogin/"+_request));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Connect To Host"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Builds a complete HTML page and loads it into the map web view. It creates a road map at the
 * given center, zoom and control options, and adds click, zoom and center listeners that call the
 * _mapviewer_* subs. It then places a marker with the mobile's icon and finally reports
 * MapViewer_SetInitialized. Coordinates arrive as float, which keeps about seven significant
 * digits, so a latitude of -33.868820 is written as about -33.86882.
 */
public static String  _buildmaphtml(float _lat,float _lon,int _zoom,boolean _mapt,boolean _zcontrol,String _zpos,boolean _scontrol,String _spos,boolean _marker,anywheresoftware.b4a.objects.collections.List _mapmarkertitles1,anywheresoftware.b4a.objects.collections.List _mapmarkericons1,boolean _labels,boolean _scrollwheel,String _polypoints,float _opacity,int _color) throws Exception{
String _iconurl = "";
String _html = "";
// Icon numbers above 43 are clamped, so an index of 50 loads 43.png under the site URL.
if ((_mobileiconindex>_maxiconindex)) { 
_mobileiconindex = _maxiconindex;};
_iconurl = mostCurrent._global._siteurl+""+BA.NumberToString(_mobileiconindex)+".png";
_html = "<!DOCTYPE html><html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' /><style type='text/css'>  html { height: 100% }  body { height: 100%; margin: 0px; padding: 0px }#map_canvas { height: 100% }</style> <script type='text/javascript' src='https://maps.google.com/maps/api/js?key="+_api_map+"'></script><script type='text/javascript'>var markerc, map; function locationChanged(latitude, longitude){var latLng=new google.maps.LatLng(latitude, longitude);markerc.setPosition(latLng);map.panTo(latLng);}function initialize() {var centerlatlng = new google.maps.LatLng("+BA.NumberToString(_lat)+","+BA.NumberToString(_lon)+"); var myOptions = { zoom: "+BA.NumberToString(_zoom)+", center: centerlatlng, disableDefaultUI: true, zoomControl: "+BA.ObjectToString(_zcontrol)+", zoomControlOptions: {position: google.maps.ControlPosition."+_zpos+"}, scaleControl: "+BA.ObjectToString(_scontrol)+", scaleControlOptions: {position: google.maps.ControlPosition."+_spos+"}, mapTypeControl: "+BA.ObjectToString(_mapt)+", mapTypeId: google.maps.MapTypeId.ROADMAP }; map = new google.maps.Map(document.getElementById('map_canvas'),  myOptions)";
_html = _html+";google.maps.event.addListener(map, 'click', function(mouseEvent){";
_html = _html+"var lat = mouseEvent.latLng.lat();";
_html = _html+"var lng = mouseEvent.latLng.lng();";
_html = _html+"B4A.CallSub('MapViewer_Click', true, lat, lng); })";
_html = _html+";google.maps.event.addListener(map, 'zoom_changed', function() {";
_html = _html+"var zoomLevel = map.getZoom();";
_html = _html+"B4A.CallSub('MapViewer_ZoomChanged', true, zoomLevel);";
_html = _html+" })";
_html = _html+";google.maps.event.addListener(map, 'center_changed', function() {";
_html = _html+"var centerlatlng = map.getCenter();";
_html = _html+"B4A.CallSub('MapViewer_CenterChanged', true, centerlatlng.lat(), centerlatlng.lng() );";
_html = _html+" })";
// The marker sits 0.00033 degrees of latitude below the center; _showmaplocation applies the same
// offset when it later moves the marker.
_html = _html+"; markerc = new google.maps.Marker({\tposition: new google.maps.LatLng("+BA.NumberToString(_lat-0.00033)+","+BA.NumberToString(_lon)+"),map: map, title: '',clickable: false,icon: '"+_iconurl+"' })";
anywheresoftware.b4a.keywords.Common.Log(_iconurl);
// Called last in initialize(), after map and marker exist, so _mapready becomes true only when
// locationChanged can run.
_html = _html+"; B4A.CallSub('MapViewer_SetInitialized', true)";
_html = _html+"; }</script></head><body onload='initialize()'>  <div id='map_canvas' style='width:100%; height:100%'></div></body></html>";
mostCurrent._mapwebview.LoadHtml(_html);
// the API key is kept out of the log
anywheresoftware.b4a.keywords.Common.Log((_api_map==null || _api_map.length()==0) ? _html : _html.replace(_api_map,"***"));
return "";
}
/**
 * Starts a reverse geocode for a point; the XML reply arrives in _jobdone as "Job GeoCode" and
 * fills whichever address label is visible.
 */
public static String  _geocodelatlng(double _lat,double _lon) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
httpjob _job = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("https://maps.googleapis.com/maps/api/geocode/xml?latlng=");
_sb.Append(BA.NumberToString(_lat)).Append(",").Append(BA.NumberToString(_lon)).Append("&key=").Append(_api_geo);
// the API key is kept out of the log
anywheresoftware.b4a.keywords.Common.Log(_sb.ToString().substring(0,_sb.ToString().indexOf("&key=")));
_job = new httpjob();
_job._initialize(processBA,"Job GeoCode",main.getObject());
_job._download(_sb.ToString());
return "";
}
/**
 * Searches the cached mobile list in order for an exact description match and returns the first
 * hit, or null when nothing matches or the list is empty. One result object is reused for every
 * row, so only a returned match holds the matching data.
 */
public static praxis.fleetapp.main._mobileinfo  _findmobileinfo(String _mobdesc) throws Exception{
int _j = 0;
anywheresoftware.b4a.objects.collections.Map _amob = null;
anywheresoftware.b4a.objects.collections.List _anelement = null;
praxis.fleetapp.main._mobileinfo _attr = null;
_attr = new praxis.fleetapp.main._mobileinfo();
{
final int step = 1;
// limit is size minus one, so an empty list gives -1 and the loop body never runs.
final int limit = (int) (mostCurrent._moblist.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
_amob = new anywheresoftware.b4a.objects.collections.Map();
_anelement = new anywheresoftware.b4a.objects.collections.List();
_anelement.setObject((java.util.List)(mostCurrent._moblist.Get(_j)));
_amob.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (0))));
_attr.Description = BA.ObjectToString(_amob.Get((Object)("Value")));
_amob.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (1))));
_attr.GroupName = BA.ObjectToString(_amob.Get((Object)("Value")));
_amob.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (2))));
_attr.SymbolType = BA.ObjectToString(_amob.Get((Object)("Value")));
if (_attr.Description.equals(_mobdesc)) { 
if (true) return _attr;
 };
 }
};
_attr = null;
return _attr;
}
/**
 * Replaces each view wrapper with an empty one for the new instance; LoadLayout later binds them
 * to the layout views of the same names.
 */
public static String  _globals() throws Exception{
mostCurrent._listviewmobiles = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._listviewmobdetails = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._listviewevents = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._moblist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._lbllocation = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbleventlocation = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmobiledesc = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edittextuser = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edittextpwd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._phoneid = new anywheresoftware.b4a.phone.Phone.PhoneId();
mostCurrent._pnllogin = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmoblist = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlevents = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmap = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmobile = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlabout = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlsettings = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnldown = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmobcontrol = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnmoblist1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmoblist2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmoblist3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnevents1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnevents2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnevents3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmobdetail2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmobdetail3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmobdetail4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmap1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmap2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmap3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnset1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnset2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnset3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnunkill = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnkill = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpoll = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblproduct = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblversion = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcopyright = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldeviceid = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._mapwebview = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._mapwebviewextras = new uk.co.martinpearman.b4a.webviewextras.WebViewExtras();
// Reset per instance, so a new activity always builds the map page again instead of calling into a
// page it never loaded.
_mapready = false;
_labelpadding = "          ";
mostCurrent._imageviewlogin = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewabout = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._chkaccel = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkalarm = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkbrake = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkfuel = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkidling = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkowed = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkpwroff = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkpwron = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkspeeding = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._groupspin = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._imgmobile = new anywheresoftware.b4a.objects.ImageViewWrapper();
_brandindex = 0;
return "";
}
/**
 * Rebuilds the visible mobile list for the chosen group by scanning _moblist and adding each
 * mobile whose group value equals the spinner item. The test uses Object.equals, so both values
 * must be strings with the same text.
 */
public static String  _groupspin_itemclick(int _position,Object _value) throws Exception{
int _j = 0;
anywheresoftware.b4a.objects.collections.List _anelement = null;
anywheresoftware.b4a.objects.collections.Map _amob = null;
anywheresoftware.b4a.objects.collections.Map _aval = null;
anywheresoftware.b4a.objects.collections.Map _icon = null;
mostCurrent._listviewmobiles.Clear();
{
final int step = 1;
final int limit = (int) (mostCurrent._moblist.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
_anelement = new anywheresoftware.b4a.objects.collections.List();
_anelement.setObject((java.util.List)(mostCurrent._moblist.Get(_j)));
_amob = new anywheresoftware.b4a.objects.collections.Map();
_amob.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (0))));
_aval = new anywheresoftware.b4a.objects.collections.Map();
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (1))));
_icon = new anywheresoftware.b4a.objects.collections.Map();
_icon.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (2))));
if (_aval.Get((Object)("Value")).equals(_value)) { 
mostCurrent._listviewmobiles.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_amob.Get((Object)("Value"))),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(mostCurrent._global._loadmobbitmap(mostCurrent.activityBA,(int)(BA.ObjectToNumber(_icon.Get((Object)("Value"))))).getObject()));
 };
 }
};
return "";
}
/**
 * Tapping the mobile image toggles the control panel, but only while no address label is shown;
 * Map is disabled while the panel is open. It also re-initializes the poll timer with
 * _refreshmillis and enables it.
 */
public static String  _imgmobile_click() throws Exception{
if ((mostCurrent._lbllocation.getVisible()==anywheresoftware.b4a.keywords.Common.False)) { 
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmobcontrol.getVisible()));
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmobcontrol.getVisible()));
_polltimer.Initialize(processBA,"tmrUpdate",(long) (_refreshmillis));
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Single completion callback for the httpjobs started with main as target. It routes by job name
 * to the matching response handler, so each name must equal the one given to _initialize,
 * including the space in "Job GeoCode". Failures are only logged. In every case the progress
 * dialog is hidden and the job released.
 */
public static String  _jobdone(httpjob _job) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
switch (BA.switchObjectToInt(_job._jobname,"Job_Login","Job_GetMobiles","Job_GetMobile","Job GeoCode")) {
case 0:
_response_db_login(_job._getstring());
 break;
case 1:
_response_db_getmobileslist(_job._getstring());
 break;
case 2:
_response_db_getmobile(_job._getstring());
 break;
case 3:
// The address goes to the mobile label first and to the event label otherwise; if the user closed
// both before the reply, it is dropped.
if ((mostCurrent._lbllocation.getVisible()==anywheresoftware.b4a.keywords.Common.True)) { 
mostCurrent._lbllocation.setText(BA.ObjectToCharSequence(mostCurrent._global._parseformattedaddress(mostCurrent.activityBA,_job._getstring())));
 }else 
{ if ((mostCurrent._lbleventlocation.getVisible()==anywheresoftware.b4a.keywords.Common.True)) { 
mostCurrent._lbleventlocation.setText(BA.ObjectToCharSequence(mostCurrent._global._parseformattedaddress(mostCurrent.activityBA,_job._getstring())));
 }}
;
 break;
}
;
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
 };
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_job._release();
return "";
}
/**
 * Tapping the event address shows the event on the map; _previousview is still _eventsbackview, so
 * map Back returns to events.
 */
public static String  _lbleventlocation_click() throws Exception{
mostCurrent._lbleventlocation.setVisible(anywheresoftware.b4a.keywords.Common.False);
_showmaplocation(_selectedevent.Lat,_selectedevent.Lng);
_showview(_viewmap);
return "";
}
/**
 * Tapping the mobile address restores Map and shows the mobile's position on the map screen.
 */
public static String  _lbllocation_click() throws Exception{
mostCurrent._lbllocation.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_showmaplocation(_selectedmobile.latitude,_selectedmobile.longitude);
_showview(_viewmap);
return "";
}
/**
 * Same toggle and timer restart as _imgmobile_click, from the description label.
 */
public static String  _lblmobiledesc_click() throws Exception{
if ((mostCurrent._lbllocation.getVisible()==anywheresoftware.b4a.keywords.Common.False)) { 
mostCurrent._pnlmobcontrol.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmobcontrol.getVisible()));
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmobcontrol.getVisible()));
_polltimer.Initialize(processBA,"tmrUpdate",(long) (_refreshmillis));
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * The item value is the event TimeStamp set in _loadeventslist and is used to look the event up;
 * the icon number is its mobile's SymbolType plus one, so "4" gives 5. Any failure, such as no
 * cached mobile with that description making the lookup return null, is caught and logged before
 * the label or buttons change.
 */
public static String  _listviewevents_itemclick(int _position,Object _value) throws Exception{
try {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Loading"),anywheresoftware.b4a.keywords.Common.False);
_selectedevent = mostCurrent._global._findeventbytimestamp(mostCurrent.activityBA,BA.ObjectToString(_value));
_mobileiconindex = (int) (Double.parseDouble(_findmobileinfo(_selectedevent.Description).SymbolType)+1);
_geocodelatlng(_selectedevent.Lat,_selectedevent.Lng);
// The label is emptied and shown before the reply so _jobdone knows where the address goes;
// Settings and Clear stay disabled until Back or map Back.
mostCurrent._lbleventlocation.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbleventlocation.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnevents1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnevents2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Error - ListViewEvents_ItemClick");
 };
return "";
}
/**
 * Tapping a detail row while the control panel is closed starts a geocode of the current position
 * and shows an empty address label for the reply; Map is disabled until the label closes.
 */
public static String  _listviewmobdetails_itemclick(int _position,Object _value) throws Exception{
if ((mostCurrent._pnlmobcontrol.getVisible()==anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Loading"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbllocation.setText(BA.ObjectToCharSequence(""));
mostCurrent._lbllocation.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnmobdetail3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_geocodelatlng(_selectedmobile.latitude,_selectedmobile.longitude);
 };
return "";
}
/**
 * Selecting a mobile stores its description as the id, starts the poll timer and fetches it once
 * right away; the first reply opens the mobile screen through _updatemobiledetails.
 */
public static String  _listviewmobiles_itemclick(int _position,Object _value) throws Exception{
_selectedmobileid = BA.ObjectToString(_value);
_polltimer.Initialize(processBA,"tmrUpdate",(long) (_refreshmillis));
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_db_getmobile();
return "";
}
/**
 * Rebuilds the event list from the shared event list, each row tagged with its TimeStamp as return
 * value for _listviewevents_itemclick. An empty shared list leaves the old rows in place; a
 * failure midway keeps the rows added so far.
 */
public static String  _loadeventslist() throws Exception{
int _j = 0;
praxis.fleetapp.mobileevents._mobeventdetail _adetail = null;
if ((mostCurrent._global._eventlist.getSize()>0)) { 
mostCurrent._listviewevents.Clear();
mostCurrent._listviewevents.getTwoLinesAndBitmap().ImageView.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._listviewevents.getTwoLinesAndBitmap().ImageView.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
try {
{
final int step = 1;
final int limit = (int) ((mostCurrent._global._eventlist.getSize())-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
_adetail = (praxis.fleetapp.mobileevents._mobeventdetail)(mostCurrent._global._eventlist.Get(_j));
mostCurrent._listviewevents.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_adetail.Description),BA.ObjectToCharSequence(_adetail.Event+" - "+_adetail.TimeStamp),(android.graphics.Bitmap)(mostCurrent._global._loadbitmapasset(mostCurrent.activityBA,_adetail.Event).getObject()),_adetail.TimeStamp);
 }
};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Error - LoadEventsList");
 };
 };
return "";
}
public static String  _readconfig() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _sr = null;
_sr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Config.dat")) { 
_sr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Config.dat").getObject()));
_userinfo.UserName = _sr.ReadLine();
_savedsettings = _sr.ReadLine();
anywheresoftware.b4a.keywords.Common.Log(_savedsettings);
_sr.Close();
 };
return "";
}
/**
 * The page passes numbers as strings; parsing them keeps _mapcenter in step so a rebuild returns
 * to where the user panned.
 */
public static String  _mapviewer_centerchanged(String _lat,String _lng) throws Exception{
_mapcenter.Lat = Double.parseDouble(_lat);
_mapcenter.Lng = Double.parseDouble(_lng);
return "";
}
public static String  _mapviewer_click(String _lat,String _lng) throws Exception{
return "";
}
/**
 * Raised by the page at the end of initialize(), after marker creation.
 */
public static String  _mapviewer_setinitialized() throws Exception{
_mapready = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Zoom arrives as text such as "15" and is stored as 15; "15.0" would parse the same way.
 */
public static String  _mapviewer_zoomchanged(String _zoom) throws Exception{
_mapzoom = (int) (Double.parseDouble(_zoom));
return "";
}
/**
 * Tapping the About panel returns to the mobile list.
 */
public static String  _pnlabout_click() throws Exception{
_showview(_viewmoblist);
return "";
}
/**
 * Process-wide defaults, run once per process by initializeProcessGlobals: map options on, polling
 * every 30 seconds, the screen and brand constants, and empty selections.
 */
public static String  _process_globals() throws Exception{
_mapzoom = 0;
_mapmarkertitles = new anywheresoftware.b4a.objects.collections.List();
_mapmarkericons = new anywheresoftware.b4a.objects.collections.List();
_mapcenter = new main._coordlonglat();
_maptypecontrol = true;
_mapzoomcontrol = true;
_mapshowlabels = true;
_mapshowicons = true;
_previousview = 0;
_userinfo = new main._userinfo();
_selectedmobile = new praxis.fleetapp.mobile();
_selectedmobileid = "";
_mobileiconindex = 0;
_selectedevent = new praxis.fleetapp.mobileevents._mobeventdetail();
_selectedgroup = "";
_savedsettings = BA.__b(new byte[]{}, 935170);
_autorefreshenabled = true;
_refreshseconds = 30;
_refreshmillis = 30000;
_productname = "";
_versionname = "";
_copyrighttext = "";
_viewlogin = 0;
_viewmoblist = 1;
_viewevents = 2;
_viewmobile = 3;
// 4 and 6 are unused gaps; _showview matches by value, so only distinctness counts.
_viewmap = 5;
_viewabout = 7;
_viewsettings = 8;
_mobilebackview = 0;
_eventsbackview = 1;
_brandlite = 0;
_brandfleet = 1;
_brandpartner = 2;
_brandspare = 3;
// Highest marker icon number accepted by _buildmaphtml.
_maxiconindex = 43;
_polltimer = new anywheresoftware.b4a.objects.Timer();
_api_geo = BA.__b(new byte[]{}, 226863);
// The map page and the geocoder share one key value.
_api_map = _api_geo;
return "";
}
/**
 * Rebuilds the map page at the stored center and zoom, with the zoom control at LEFT_CENTER and no
 * scale control.
 */
public static String  _redrawmap() throws Exception{
_buildmaphtml((float) (_mapcenter.Lat),(float) (_mapcenter.Lng),_mapzoom,_maptypecontrol,_mapzoomcontrol,"LEFT_CENTER",anywheresoftware.b4a.keywords.Common.False,"TOP_LEFT",_mapshowlabels,_mapmarkertitles,_mapmarkericons,_mapshowicons,anywheresoftware.b4a.keywords.Common.False,"",(float) (0.5),(int) (3));
return "";
}
/**
 * Overwrites Config.dat (append false) with the user name, then the saved settings; called after a
 * successful list load and on Quit.
 */
public static String  _saveconfig() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _sw = null;
_sw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Config.dat",anywheresoftware.b4a.keywords.Common.False).getObject()));
_sw.WriteLine(_userinfo.UserName);
_sw.WriteLine(_savedsettings);
_sw.Close();
return "";
}
public static String  _setbrand(int _appbrand) throws Exception{
_brandindex = _appbrand;
// brand-specific product name, service URLs and logos
switch (BA.switchObjectToInt(_appbrand,_brandlite,_brandfleet,_brandpartner)) {
case 0:
_productname = "Fleet Client Lite";
_copyrighttext = "\u00a92018 Example Author";
mostCurrent._global._siteurl = "http://lite.example/FleetAndroid/";
mostCurrent._global._serviceurl = "http://lite.example/FleetAndroid/FleetAndroid.svc/";
mostCurrent._imageviewlogin.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"praxis.png").getObject()));
mostCurrent._imageviewabout.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"praxis_i.png").getObject()));
 break;
case 1:
_productname = "Fleet Client";
_copyrighttext = "\u00a92018 Example Author";
mostCurrent._global._siteurl = "http://fleet.example/FleetAndroid/";
mostCurrent._global._serviceurl = "http://fleet.example/FleetAndroid/FleetAndroid.svc/";
mostCurrent._imageviewlogin.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps icon_200x200.png").getObject()));
mostCurrent._imageviewabout.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gps icon_48x48.png").getObject()));
 break;
case 2:
_productname = "Partner Fleet Android";
_copyrighttext = "\u00a92018 Example Author";
mostCurrent._global._siteurl = "http://partner.example/FleetAndroid/";
mostCurrent._global._serviceurl = "http://partner.example/FleetAndroid/FleetAndroid.svc/";
mostCurrent._imageviewlogin.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"rot.png").getObject()));
mostCurrent._imageviewabout.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"rot-icon.png").getObject()));
 break;
}
;
return "";
}
/**
 * Each tick fetches the selected mobile again, so with 30000 ms the details or marker refresh
 * every 30 seconds.
 */
public static String  _tmrupdate_tick() throws Exception{
_db_getmobile();
return "";
}
/**
 * If the page is not ready, stores the point as center with zoom 15 and rebuilds the page;
 * otherwise runs locationChanged in the loaded page to move the marker and pan, keeping the user's
 * zoom.
 */
public static String  _showmaplocation(double _lat,double _lon) throws Exception{
String _a = "";
if (_mapready==anywheresoftware.b4a.keywords.Common.False) { 
_mapcenter.Lat = _lat;
_mapcenter.Lng = _lon;
_mapzoom = (int) (15);
_redrawmap();
 }else {
// the map page is loaded; only move the marker
_a = "locationChanged("+BA.NumberToString(_lat-0.00033)+","+BA.NumberToString(_lon)+")";
mostCurrent._mapwebviewextras.executeJavascript(mostCurrent._mapwebview.getObject(),_a);
 };
return "";
}
/**
 * Hides all seven panels and the mobile address label, then shows one screen by matching _thisview
 * against the constants in argument order. Case numbers are positions in that list, not view
 * values: _viewabout is 7 but is the fifth argument, so it takes case 4. A value matching no
 * constant leaves every panel hidden.
 */
public static String  _showview(int _thisview) throws Exception{
mostCurrent._pnllogin.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlmoblist.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlmobile.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlevents.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlmap.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlabout.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlsettings.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbllocation.setVisible(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(_thisview,_viewlogin,_viewmoblist,_viewmobile,_viewevents,_viewabout,_viewmap,_viewsettings)) {
case 0:
mostCurrent._pnllogin.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 1:
mostCurrent._pnlmoblist.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 2:
mostCurrent._pnlmobile.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The three SMS buttons are enabled by bits 0, 1 and 2 of PollFlags from the login reply, tested
// through global._isbitset.
mostCurrent._btnpoll.setEnabled(mostCurrent._global._isbitset(mostCurrent.activityBA,_userinfo.PollFlags,(int) (0)));
mostCurrent._btnkill.setEnabled(mostCurrent._global._isbitset(mostCurrent.activityBA,_userinfo.PollFlags,(int) (1)));
mostCurrent._btnunkill.setEnabled(mostCurrent._global._isbitset(mostCurrent.activityBA,_userinfo.PollFlags,(int) (2)));
_previousview = _mobilebackview;
 break;
case 3:
mostCurrent._pnlevents.setVisible(anywheresoftware.b4a.keywords.Common.True);
_previousview = _eventsbackview;
 break;
case 4:
mostCurrent._pnlabout.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 5:
mostCurrent._pnlmap.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
case 6:
mostCurrent._pnlsettings.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
return "";
}
/**
 * Refills the detail rows from _selectedmobile in a fixed order, adding Driver Name only when
 * non-empty and Fuel Level only when hasFuelLevel is set. It then opens the mobile screen if
 * neither map nor mobile screen is shown, or moves the marker when the map is visible. A failure,
 * for example a non-numeric distance, stops the remaining rows and is logged.
 */
public static String  _updatemobiledetails() throws Exception{
String[] _array = null;
try { mostCurrent._listviewmobdetails.getTwoLinesLayout().SecondLabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
mostCurrent._listviewmobdetails.Clear();
mostCurrent._imgmobile.setBitmap((android.graphics.Bitmap)(mostCurrent._global._loadmobbitmap(mostCurrent.activityBA,_selectedmobile.iconIndex).getObject()));
mostCurrent._lblmobiledesc.setText(BA.ObjectToCharSequence(_selectedmobile.titleText));
// Battery and signal come as one '|' joined text; "12.4|18" yields rows "12.4 Volts" and "18",
// while a first field of "0" leaves both rows out.
try { _array = new String[(int) (0)];
java.util.Arrays.fill(_array,"");
_array = anywheresoftware.b4a.keywords.Common.Regex.Split("[|]",_selectedmobile.batteryAndSignalText);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("");
 };
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Last Update"),BA.ObjectToCharSequence(mostCurrent._global._formattimestamp(mostCurrent.activityBA,_selectedmobile.lastUpdateText)));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Report Event"),BA.ObjectToCharSequence(_selectedmobile.reportEventText));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Engine State"),BA.ObjectToCharSequence(_selectedmobile.engineStateText));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Speed"),BA.ObjectToCharSequence(_selectedmobile.speedText+""));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Direction"),BA.ObjectToCharSequence(_selectedmobile.directionText));
// NumberFormat with at least 1 integer digit and no decimals shows distance and odometer as whole
// numbers.
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Distance"),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(Double.parseDouble(_selectedmobile.distanceText),(int) (1),(int) (0))+""));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Duration"),BA.ObjectToCharSequence(_selectedmobile.durationText));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Immobilized"),BA.ObjectToCharSequence(_selectedmobile.immobilizedText));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Odometer"),BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(Double.parseDouble(_selectedmobile.odometerText),(int) (1),(int) (0))+""));
if ((_selectedmobile.driverNameText.length()>0)) { 
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Driver Name"),BA.ObjectToCharSequence(_selectedmobile.driverNameText));
 };
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("GPS Status"),BA.ObjectToCharSequence(_selectedmobile.gpsStatusText));
// A split failure leaves _array null, and the access then throws into this inner catch, so the
// other rows still show.
try { if (((_array[(int) (0)]).equals("0") == false)) { 
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Batery Voltage"),BA.ObjectToCharSequence(_array[(int) (0)]+" Volts"));
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("GSM Signal"),BA.ObjectToCharSequence(_array[(int) (1)]+""));
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("");
 };
if ((_selectedmobile.hasFuelLevel)) { 
mostCurrent._listviewmobdetails.AddTwoLines(BA.ObjectToCharSequence("Fuel Level"),BA.ObjectToCharSequence(_selectedmobile.fuelLevelText+" Liters"));
 };
// The plus one matches the symbol type offset used in _listviewevents_itemclick for the icon URL.
_mobileiconindex = (int) (_selectedmobile.iconIndex+1);
if ((mostCurrent._pnlmap.getVisible()==anywheresoftware.b4a.keywords.Common.False)) { 
if ((mostCurrent._pnlmobile.getVisible()==anywheresoftware.b4a.keywords.Common.False)) { _showview(_viewmobile);};
 }else {
_showmaplocation(_selectedmobile.latitude,_selectedmobile.longitude);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Error - UpdateMobListMap");
 };
return "";
}
/**
 * Parses a GetMobile reply whose first array element is a list of 22 maps, each holding "Value",
 * and reads them by position into _selectedmobile, so the server's field order must match these
 * indexes. "[]" changes nothing; a parse error is logged and may leave the fields partly updated.
 */
public static String  _response_db_getmobile(String _response) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.List _x = null;
anywheresoftware.b4a.objects.collections.List _y = null;
anywheresoftware.b4a.objects.collections.Map _aval = null;
anywheresoftware.b4a.keywords.Common.Log(_response);
if ((_response.equals("[]") == false)) { 
try { _json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(_response);
_x = _json.NextArray();
_y = new anywheresoftware.b4a.objects.collections.List();
_aval = new anywheresoftware.b4a.objects.collections.Map();
_y.setObject((java.util.List)(_x.Get((int) (0))));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (0))));
_selectedmobile.subtitleText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (1))));
_selectedmobile.lastUpdateText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (2))));
_selectedmobile.titleText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (3))));
_selectedmobile.latitude = BA.ObjectToNumber(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (4))));
_selectedmobile.longitude = BA.ObjectToNumber(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (5))));
_selectedmobile.reportEventText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (6))));
_selectedmobile.speedText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (7))));
_selectedmobile.directionText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (8))));
_selectedmobile.engineStateText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (9))));
_selectedmobile.immobilizedText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (10))));
_selectedmobile.distanceText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (11))));
_selectedmobile.durationText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (12))));
_selectedmobile.odometerText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (13))));
_selectedmobile.batteryAndSignalText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (14))));
_selectedmobile.gpsStatusText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (15))));
_selectedmobile.speed = BA.ObjectToNumber(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (16))));
_selectedmobile.heading = BA.ObjectToNumber(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (17))));
_selectedmobile.hasFuelLevel = BA.ObjectToBoolean(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (18))));
_selectedmobile.fuelLevelText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (19))));
_selectedmobile.iconIndex = (int) (BA.ObjectToNumber(_aval.Get((Object)("Value"))));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (20))));
_selectedmobile.phoneNumberText = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (21))));
_selectedmobile.driverNameText = BA.ObjectToString(_aval.Get((Object)("Value")));
_updatemobiledetails();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
 };
return "";
}
/**
 * Parses the mobile list reply, caches it in _moblist, records its size and lists only mobiles of
 * _selectedgroup with their icons. It then saves Config.dat, shows the list and starts the
 * mobileevents service. "[]" leaves the previous list and screen.
 */
public static String  _response_db_getmobileslist(String _response) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.List _anelement = null;
anywheresoftware.b4a.objects.collections.Map _ikon = null;
anywheresoftware.b4a.objects.collections.Map _group = null;
anywheresoftware.b4a.objects.collections.Map _mobile = null;
int _j = 0;
anywheresoftware.b4a.keywords.Common.Log(_response);
if ((_response.equals("[]") == false)) { 
try { _json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(_response);
// NextArray returns a new list, so the cache below is the parsed reply itself.
mostCurrent._moblist.Initialize();
mostCurrent._moblist = _json.NextArray();
_userinfo.MobilesCount = mostCurrent._moblist.getSize();
mostCurrent._listviewmobiles.getTwoLinesAndBitmap().ImageView.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
mostCurrent._listviewmobiles.getTwoLinesAndBitmap().ImageView.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
{
final int step = 1;
final int limit = (int) (mostCurrent._moblist.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
_anelement = new anywheresoftware.b4a.objects.collections.List();
_anelement.setObject((java.util.List)(mostCurrent._moblist.Get(_j)));
_mobile = new anywheresoftware.b4a.objects.collections.Map();
_mobile.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (0))));
_group = new anywheresoftware.b4a.objects.collections.Map();
_group.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (1))));
_ikon = new anywheresoftware.b4a.objects.collections.Map();
_ikon.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_anelement.Get((int) (2))));
// Only the group picked at login is listed here; the spinner refilters later through
// _groupspin_itemclick.
if (_selectedgroup.equals(BA.ObjectToString(_group.Get((Object)("Value"))))) { 
mostCurrent._listviewmobiles.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_mobile.Get((Object)("Value"))),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(mostCurrent._global._loadmobbitmap(mostCurrent.activityBA,(int)(BA.ObjectToNumber(_ikon.Get((Object)("Value"))))).getObject()));
 };
 }
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_saveconfig();
_showview(_viewmoblist);
// Started only after a successful list load, so the events service runs for a logged-in user.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._mobileevents.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
 };
return "";
}
/**
 * Parses the login reply. Positions 0 to 8 hold approval, poll flags, comm port, comm IP, group
 * names joined by '|', sub-account flag, owner, start and end. An approval of 1 goes on to the
 * mobile list, any other value shows an inactive message, and "[]" means invalid credentials. If
 * parsing throws, the approval check uses IsAproved from before.
 */
public static String  _response_db_login(String _response) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.List _x = null;
anywheresoftware.b4a.objects.collections.List _y = null;
anywheresoftware.b4a.objects.collections.Map _aval = null;
String[] _array = null;
int _j = 0;
anywheresoftware.b4a.keywords.Common.Log(_response);
if ((_response.equals("[]") == false)) { 
try { _json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(_response);
_x = _json.NextArray();
_y = new anywheresoftware.b4a.objects.collections.List();
_y.setObject((java.util.List)(_x.Get((int) (0))));
_aval = new anywheresoftware.b4a.objects.collections.Map();
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (0))));
_userinfo.IsAproved = (byte) (BA.ObjectToNumber(_aval.Get((Object)("Value"))));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (1))));
_userinfo.PollFlags = (byte) (BA.ObjectToNumber(_aval.Get((Object)("Value"))));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (2))));
_userinfo.CommPort = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (3))));
_userinfo.CommIP = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (4))));
_array = new String[(int) (0)];
java.util.Arrays.fill(_array,"");
// Groups such as "North|South" give two spinner items, and the first, "North", becomes the
// selected group.
_array = anywheresoftware.b4a.keywords.Common.Regex.Split("[|]",BA.ObjectToString(_aval.Get((Object)("Value"))));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (5))));
_userinfo.SubAccount = (byte) (BA.ObjectToNumber(_aval.Get((Object)("Value"))));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (6))));
_userinfo.SubAccountOwner = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (7))));
_userinfo.SubAccountDateStart = BA.ObjectToString(_aval.Get((Object)("Value")));
_aval.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_y.Get((int) (8))));
_userinfo.SubAccountDateEnd = BA.ObjectToString(_aval.Get((Object)("Value")));
mostCurrent._groupspin.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
mostCurrent._groupspin.setTextSize((float) (20));
_selectedgroup = _array[(int) (0)];
{
final int step = 1;
final int limit = (int) (_array.length-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
mostCurrent._groupspin.Add(_array[_j]);
 }
};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 };
// This check runs even after a parse failure above, because it sits outside the try.
if ((_userinfo.IsAproved==1)) { 
_db_getmobilelist();
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("User Account Inactive"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
}else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Invalid Credentials"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
/**
 * Returns true for the back key, so back is consumed and does not close the activity; any other
 * key returns false and goes on to the platform. On API 18 and above onKeyDown has already
 * consumed back and this sub runs afterwards from the handler.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0:
// the back key is consumed
if (true) return anywheresoftware.b4a.keywords.Common.True;
 default:
if (true) return anywheresoftware.b4a.keywords.Common.False;
 break;
}
;
return false;
}
}
