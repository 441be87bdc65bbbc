/*
 * Shared static state and helpers for the app: a list of event records searched by timestamp, a
 * base URL used to build request URLs, and utilities for bit tests, timestamp formatting, pulling
 * a formatted address out of a markup-like response, loading PNG assets, and a delay.
 * _process_globals must run first to create the event list and clear the URLs. _delay drives
 * DelayTask, a resumable state machine that yields through Common.Sleep until its end time passes.
 */
package praxis.fleetapp;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

public class global {

    /**
     * Always throws; the module is used through its static members, not as an object instance.
     */
    public static Object getObject() {

        throw new RuntimeException("Code module does not support this method.");

    }

    /**
     * Stays null until _process_globals creates it, so _findeventbytimestamp must not run before
     * that.
     */
    public static List _eventlist = null;
    public static String _siteurl = "";
    public static String _serviceurl = "";
    public Common common = null;
    public dateutils dateUtils = null;
    public main mainActivity = null;
    public mobileevents mobileEvents = null;
    public httputils2service httpUtilsService = null;

    public static boolean _isbitset(BA ba, byte test_byte, int bit) throws Exception {

        // Masks the byte with one shifted bit, so bit is a zero-based position: test_byte 5
        // (binary 101) gives true for bits 0 and 2 and false for bit 1.
        return Bit.And(test_byte, Bit.ShiftLeft(1, bit)) > 0;

    }

    public static String _formattimestamp(BA ba, String theUTCTimestamp) throws Exception {
        // Changes the process-wide DateTime date format, so later DateTime.Date calls elsewhere
        // also use it.
        DateTime.setDateFormat("dd MMM yyyy");
        // Expects a millisecond tick count in the 13 characters at positions 6 through 18; a
        // shorter string or non-numeric text there throws to the caller.
        long dateTicks = (long) Double.parseDouble(theUTCTimestamp.substring(6, 19));
        String timeText = DateTime.Time(dateTicks);
        String dateText = DateTime.Date(dateTicks);

        return timeText + " " + dateText;
    }

    public static String _parseformattedaddress(BA ba, String input) throws Exception {

        try {

            // Treats the input as markup: each '>' ends a piece, and splitting a piece on '<'
            // yields its tag name as the second part.
            String[] pieces = Regex.Split("[>]", input);

            if (pieces.length > 1) {

                Regex.Split("[<]", pieces[8]);
                int index;

                // Checks at most the first 21 pieces; a piece with no '<', or a loop index past
                // the last piece, throws and ends in the catch.
                for (index = 0; index <= 20; ++index) {

                    String[] parts = Regex.Split("[<]", pieces[index]);
                    String part = parts[1];

                    // On a match the address is the text before the first '<' in the following
                    // piece, e.g. pieces '<formatted_address' then 'Main St</formatted_address'
                    // give 'Main St'.
                    if (part.equals("formatted_address")) {

                        index = index + 1;

                        parts = Regex.Split("[<]", pieces[index]);

                        return parts[0];

                    }

                }

            }

        } catch(Exception e) {

            (ba.processBA != null ? ba.processBA : ba).setLastException(e);
            // Any failure is recorded as the last exception and the raw input logged before the
            // fallback text is returned.
            Common.Log(input);

        }

        return "No Location Available";

    }

    public static void _delay(BA ba, final long millisecond) throws Exception {
        // Runs the task on the process BA when there is one; the first resume returns once the
        // task yields through Common.Sleep, and the wait continues in later resumes.
        new DelayTask(null, ba, millisecond).resume((ba.processBA != null) ? ba.processBA : ba, null);
    }

    /**
     * State 0 fixes endTime, state 1 ends the task once beginTime reaches endTime, and states 3 to
     * 9 refresh beginTime and yield once per pass; with millisecond 500, passes repeat until a
     * clock reading taken at state 3 is at least 500 ms after the start.
     */
    public static class DelayTask extends BA.ResumableSub {

        private global parent;
        long beginTime;
        long endTime = 0L;
        BA callerBa;
        long millisecond;

        public DelayTask(global parent, BA ba, long millisecond) {

            this.beginTime = 0L;
            this.parent = parent;
            this.callerBa = ba;
            this.millisecond = millisecond;

        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {

                switch(this.state) {

                    case -1:

                       return;

                    case 0:

                        this.state = 1;
                        this.beginTime = 0L;
                        this.endTime = 0L;
                        this.endTime = DateTime.getNow() + this.millisecond;
                        this.beginTime = DateTime.getNow();

                        break;

                    case 1:

                        this.state = 8;
                        if (this.beginTime < this.endTime) {

                            this.state = 3;

                        }

                        break;

                    case 3:

                        this.state = 4;
                        this.beginTime = DateTime.getNow();

                        break;

                    case 4:

                        this.state = 7;
                        if (this.endTime < this.beginTime) {

                            this.state = 6;

                        }

                        break;

                    case 6:

                        this.state = 7;
                        break;

                    case 7:

                        this.state = 1;
                        // Sleep 0 schedules a later resume of this task; that resume finds state 9
                        // and routes back to the end-time check.
                        Common.Sleep(this.callerBa, this, 0);

                        this.state = 9;

                        return;

                    case 8:

                        this.state = -1;
                        break;

                    case 9:

                        this.state = 1;
                        break;

                }

            }

        }

    }

    /**
     * Logs and returns the service URL for the given method and argument.
     */
    public static String _makeserviceurl(BA ba, String request) throws Exception {

        // Plain concatenation: no separator or encoding is added between the prefix and the
        // request.
        String url = _serviceurl + request;

        Common.Log(url);

        return url;

    }

    /**
     * Returns the first event whose TimeStamp matches, or null if none does. _eventlist must
     * already be set by _process_globals.
     */
    public static mobileevents._mobeventdetail _findeventbytimestamp(BA ba, String timeStamp) throws Exception {

        // Linear scan in list order; an empty list runs no iterations and returns null, and the
        // first exact match wins over later duplicates.
        for (int index = 0; index <= _eventlist.getSize() - 1; index++) {

            mobileevents._mobeventdetail eventDetail = (mobileevents._mobeventdetail) _eventlist.Get(index);

            if (eventDetail.TimeStamp.equals(timeStamp)) {

                return eventDetail;

            }

        }

        return null;

    }

    public static CanvasWrapper.BitmapWrapper _loadbitmapasset(BA ba, String imageName) throws Exception {

        return Common.LoadBitmap(File.getDirAssets(), imageName + ".png");

    }

    public static String _process_globals() throws Exception {

        // Replaces the list object rather than clearing it, so references taken earlier keep
        // pointing at the old list.
        _eventlist = new List();
        _siteurl = "";
        _serviceurl = "";

        return "";

    }

    public static CanvasWrapper.BitmapWrapper _loadmobbitmap(BA ba, int index) throws Exception {

        // Clamps the index, adds one, then caps it at main._maxiconindex: -3 becomes Mob1.png, and
        // 2 becomes Mob3.png if the maximum allows.
        if (index < 0) {

            index = 0;

        }

        index++;

        if (index > main._maxiconindex) {

            index = main._maxiconindex;

        }

        return Common.LoadBitmap(File.getDirAssets(), "Mob" + BA.NumberToString(index) + ".png");

    }

}
