/*
 * Fetches one URL on its own thread and reports back: _initialize stores the BA, job name and
 * target, and _download reads the body as UTF-8 or records an error text. It then queues JobDone
 * with this job on the target, where _getstring reads the body until _release clears it.
 */
package praxis.fleetapp;

import anywheresoftware.b4a.BA;

/**
 * One HTTP request: _download fetches the URL off the main thread, then JobDone(job) is raised on the
 * target module on the main thread.
 */
public class httpjob {
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public String _response = "";
public BA _ba = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
this._ba = _ba;
_jobname = _name;
this._target = _target;
return "";
}
public String  _download(final String _link) throws Exception{
new Thread(() -> {
try {
java.net.HttpURLConnection _connection = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
_connection.setConnectTimeout(30000);
_connection.setReadTimeout(30000);
// Integer division keeps only the status class, so any 2xx counts (204 / 100 = 2); any other code
// leaves _success false.
if (_connection.getResponseCode() / 100 == 2) {
try (java.io.InputStream _in = _connection.getInputStream()) {
_response = new String(_in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
}
_success = true;
} else {
_errormessage = _connection.getResponseCode() + " " + _connection.getResponseMessage();
}
_connection.disconnect();
} catch (Exception e) {
_errormessage = String.valueOf(e);
}
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(_ba,_target,"JobDone",this);
}).start();
return "";
}
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
_response = "";
return "";
}
}
