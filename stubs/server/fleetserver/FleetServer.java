// Stands in for the fleet back end (the FleetAndroid.svc JSON service on fleet.example) and for
// Google's reverse-geocoding XML service (maps.googleapis.com). Every answer is computed from the
// data file (system property fleet.data, default stubs/server/fleet-data.json), re-read on each
// request. http on 127.0.0.1:80, https on 127.0.0.1:443 with the key store named by fleet.keystore.
package fleetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FleetServer {

    private static final String SVC = "/FleetAndroid/FleetAndroid.svc/";
    private static final String GEOCODE = "/maps/api/geocode/xml";
    private static final double MAX_KM = 50;
    private static FleetServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;

    private FleetServer() throws Exception {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fleet-server");
            t.setDaemon(true);
            return t;
        });
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(System.getProperty("fleet.keystore", "target/server.jks")), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    /** Starts both listeners once per JVM; later calls return the running server. */
    public static synchronized FleetServer start() throws Exception {
        if (running == null) running = new FleetServer();
        return running;
    }

    public void stop() {
        synchronized (FleetServer.class) {
            http.stop(0);
            https.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.err.println("fleet-server: listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            System.err.println("fleet-server: " + ex.getRequestMethod() + " " + path
                    + (query == null ? "" : "?" + query.replaceAll("(^|&)key=[^&]*", "$1key=***")));
            String body = null, type = "application/json; charset=UTF-8";
            int status = 200;
            try {
                if (ex.getRequestMethod().equals("GET")) {
                    JSONObject data = new JSONObject(Files.readString(
                            Path.of(System.getProperty("fleet.data", "stubs/server/fleet-data.json"))));
                    if (path.equals(GEOCODE)) {
                        body = geocode(data, query);
                        type = "application/xml; charset=UTF-8";
                    } else if (path.startsWith(SVC) && path.indexOf('/', SVC.length()) > 0) {
                        int slash = path.indexOf('/', SVC.length());
                        body = service(data, path.substring(SVC.length(), slash), path.substring(slash + 1));
                    }
                }
                if (body == null) {
                    status = 404;
                    body = "Not Found";
                    type = "text/plain; charset=UTF-8";
                }
            } catch (Exception e) {
                status = 500;
                body = "Server error: " + e;
                type = "text/plain; charset=UTF-8";
                System.err.println("fleet-server: " + e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            System.err.println("fleet-server: " + e);
        }
    }

    /** One FleetAndroid.svc operation; arg is the decoded rest of the path. Null means 404. */
    private static String service(JSONObject data, String op, String arg) throws Exception {
        JSONArray out = new JSONArray();
        switch (op) {
            case "AppLogin": {
                int bang = arg.lastIndexOf('!');
                JSONObject u = bang < 0 ? null : user(data, arg.substring(0, bang));
                if (u != null && md5(u.getString("password")).equalsIgnoreCase(arg.substring(bang + 1))) {
                    out.put(row(u.getInt("approved"), u.getInt("pollFlags"), u.get("commPort"),
                            u.getString("commIp"), String.join("|", strings(u.getJSONArray("groups"))),
                            u.getInt("subAccount"), u.optString("owner", ""),
                            date(u.getLong("windowStart")), date(u.getLong("windowEnd"))));
                }
                return out.toString();
            }
            case "GetMobilesList":
            case "AppGetMobilesListSub": {
                JSONObject u = user(data, arg);
                if (u != null) {
                    for (JSONObject m : objects(data.getJSONArray("mobiles"))) {
                        if (groupsOf(data, u).contains(m.getString("group"))) {
                            out.put(row(m.getString("description"), m.getString("group"), m.getInt("icon")));
                        }
                    }
                }
                return out.toString();
            }
            case "GetMobile": {
                String desc = arg.replace('!', ' ');
                for (JSONObject m : objects(data.getJSONArray("mobiles"))) {
                    if (m.getString("description").equals(desc)) {
                        double speed = m.getDouble("speed"), heading = m.getDouble("heading");
                        out.put(row(m.getString("plate"), date(m.getLong("lastUpdate")), m.getString("title"),
                                m.getDouble("lat"), m.getDouble("lng"), m.getString("reportEvent"),
                                Math.round(speed) + " km/h", compass(heading), m.getString("engineState"),
                                m.getString("immobilized"), m.getDouble("distanceKm"), m.getString("duration"),
                                m.getDouble("odometerKm"),
                                orZero(m, "batteryVolts") + "|" + orZero(m, "gsmSignal"),
                                m.getString("gpsStatus"), speed, heading, m.getBoolean("fuelSensor"),
                                m.getString("fuelLitres"), m.getInt("icon"), m.getString("smsNumber"),
                                m.optString("driver", "")));
                        break;
                    }
                }
                return out.toString();
            }
            case "GetMobileEvents": {
                JSONObject u = user(data, arg);
                if (u != null) {
                    Set<String> groups = groupsOf(data, u);
                    for (JSONObject e : objects(data.getJSONArray("events"))) {
                        if (groups.contains(e.optString("group")) || arg.equals(e.optString("user"))) {
                            out.put(row(date(e.getLong("timeStamp")), e.getString("description"),
                                    e.getDouble("lat"), e.getDouble("lng"), e.getString("eventType"),
                                    e.getInt("approved")));
                        }
                    }
                }
                return out.toString();
            }
            default:
                return null;
        }
    }

    /** Google-style reverse geocode: the nearest named place, or ZERO_RESULTS past MAX_KM. */
    private static String geocode(JSONObject data, String query) throws Exception {
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n";
        double lat, lng;
        try {
            String latlng = "";
            // Only the latlng parameter is read. key, language, result_type and any other
            // parameter are ignored, so a missing or wrong key still gets an answer here. Google's
            // service answers REQUEST_DENIED without a valid key and honours language and
            // result_type.
            for (String p : (query == null ? "" : query).split("&")) {
                if (p.startsWith("latlng=")) latlng = URLDecoder.decode(p.substring(7), StandardCharsets.UTF_8);
            }
            String[] ll = latlng.split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (Exception e) {
            return head + " <status>INVALID_REQUEST</status>\n</GeocodeResponse>\n";
        }
        JSONObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JSONObject p : objects(data.getJSONArray("places"))) {
            double d = Math.hypot(p.getDouble("lat") - lat, p.getDouble("lng") - lng);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        // This stub answers ZERO_RESULTS when every listed place is more than MAX_KM away, with
        // distance taken as flat degrees times 111 km. Google's service returns addresses for any
        // point it has map data near, with no such fixed radius.
        if (best == null || bestDist * 111.0 > MAX_KM) {
            return head + " <status>ZERO_RESULTS</status>\n</GeocodeResponse>\n";
        }
        // The answer is always a single result, with the fixed type street_address, the fixed
        // location_type ROOFTOP, and no address_components or place_id. Google's service can
        // return several results, each with its own types, location_type, address_components and
        // place_id.
        return head + " <status>OK</status>\n <result>\n  <type>street_address</type>\n"
                + "  <formatted_address>" + xml(best.getString("address")) + "</formatted_address>\n"
                + "  <geometry>\n   <location>\n    <lat>" + best.getDouble("lat") + "</lat>\n"
                + "    <lng>" + best.getDouble("lng") + "</lng>\n   </location>\n"
                + "   <location_type>ROOFTOP</location_type>\n  </geometry>\n </result>\n</GeocodeResponse>\n";
    }

    /** The groups whose mobiles a user sees; a sub-account sees only those its owner also has. */
    private static Set<String> groupsOf(JSONObject data, JSONObject u) throws Exception {
        Set<String> groups = new HashSet<>(strings(u.getJSONArray("groups")));
        if (u.optInt("subAccount") == 1) {
            JSONObject owner = user(data, u.optString("owner"));
            groups.retainAll(owner == null ? Set.of() : strings(owner.getJSONArray("groups")));
        }
        return groups;
    }

    private static JSONObject user(JSONObject data, String name) throws Exception {
        for (JSONObject u : objects(data.getJSONArray("users"))) {
            if (u.getString("name").equals(name)) return u;
        }
        return null;
    }

    /** One record: each field an object {"Value": v}. */
    private static JSONArray row(Object... values) throws Exception {
        JSONArray r = new JSONArray();
        for (Object v : values) r.put(new JSONObject().put("Value", v));
        return r;
    }

    /** WCF date text, the epoch ms padded to 13 digits: /Date(1400000000000)/ */
    private static String date(long ms) {
        return String.format("/Date(%013d)/", ms);
    }

    private static String orZero(JSONObject o, String key) throws Exception {
        return o.has(key) ? String.valueOf(o.get(key)) : "0";
    }

    private static String compass(double heading) {
        String[] names = {"North", "North East", "East", "South East", "South", "South West", "West", "North West"};
        return names[(int) Math.round(((heading % 360) + 360) % 360 / 45.0) % 8];
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<JSONObject> objects(JSONArray a) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    private static List<String> strings(JSONArray a) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(a.getString(i));
        return list;
    }
}
