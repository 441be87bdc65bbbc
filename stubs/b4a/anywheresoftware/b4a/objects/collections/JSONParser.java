/* Stand-in for the B4A runtime's JSONParser, on org.json: arrays become java.util.List, objects Map.MyMap. */
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /**
     * Only NextArray exists here, while B4A's JSONParser also offers NextObject and NextValue.
     */
    public List NextArray() throws JSONException {
        List l = new List();
        l.setObject((java.util.List<?>) convert(new JSONArray(text)));
        return l;
    }

    private static Object convert(Object o) throws JSONException {
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            ArrayList<Object> l = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++)
                l.add(convert(a.get(i)));
            return l;
        }
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            Map.MyMap m = new Map.MyMap();
            for (Iterator<String> keys = j.keys(); keys.hasNext(); ) {
                String k = keys.next();
                m.put(k, convert(j.get(k)));
            }
            return m;
        }
        return o == JSONObject.NULL ? null : o;
    }
}
