// Replacement for the workplace server's sign rule (/attendance/sign.json), not reachable here: a sign is in range
// when the company has no check point yet or the position lies within a check point's radius (default 500 m);
// a sign out of range is answered with status 0 and is not kept.
package server;

import java.util.Map;

public final class AttendanceServer {

    static final double DEFAULT_RADIUS_M = 500;
    static final String OUT_OF_RANGE = "您未进入签到范围";

    /** Distance in metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The check point the position is in, null when it is in none; "" when there are none at all. */
    static String checkPointOf(Map<String, Map<String, String>> attendSets, double lat, double lon) {
        if (attendSets.isEmpty()) return "";
        for (Map.Entry<String, Map<String, String>> e : attendSets.entrySet()) {
            Map<String, String> a = e.getValue();
            double radius = a.get("radius") == null ? DEFAULT_RADIUS_M : Double.parseDouble(a.get("radius"));
            if (a.get("lat") != null && a.get("lon") != null
                    && distance(lat, lon, Double.parseDouble(a.get("lat")), Double.parseDouble(a.get("lon"))) <= radius) {
                return e.getKey();
            }
        }
        return null;
    }

    /** MelvenixServer calls this for /attendance/*; null leaves the call to it. */
    static ReplacementServer.Reply attendance(MelvenixServer s, String path, ReplacementServer.Call call, int id) {
        if (!path.equals("/attendance/sign.json")) return null;
        Map<String, String> p = call.params;
        double lat = Double.parseDouble(p.getOrDefault("latitude", "0"));
        double lon = Double.parseDouble(p.getOrDefault("longitude", "0"));
        String point = checkPointOf(s.attendSets, lat, lon);
        if (point == null) {
            return ReplacementServer.Reply.json("{\"success\":true,\"data\":{\"id\":\"" + id + "\",\"status\":0,\"isOutSide\":\"1\","
                    + "\"content\":\"" + OUT_OF_RANGE + "\",\"datetime\":" + System.currentTimeMillis() + "}}");
        }
        return null;
    }
}
