// Stand-in server (not the app's real server): anti-fraud, visits, renewals, fees and weekly installs.
// Tables: "fraud" (a financed vehicle's registered and predicted home and work, WGS-84 coordinates,
// by VehicleID; ObjectID is its device, 0 for none), "renewals" (a device's service and SIM, by
// objectid; timeleft in days), "balances" (an account's money for renewals), "visits" and "images" (kept
// from requests); the weekly installs are the install records in "installs" (InstallApis).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoanApis {
    private static final String[] RISK_LEVELS = {"", "低", "中", "高", "特大"};
    /** Lower bounds of the distance buckets (km) that the filter's home and work keys name. */
    private static final int[] BUCKETS = {0, 3, 5, 10, 50};
    private static final String[] PERIODS = {"year", "month", "day", "long"};
    private static final int[] PERIOD_DAYS = {365, 30, 1, 36500};
    private static final double[] PERIOD_PRICES = {120, 12, 0.5, 600};

    public static void register(StandInServer s) {
        final Store store = s.store();
        // The filter bean: holdId (the user's own account when absent), searchKey, homeKey and
        // workKey (a bucket of the distance between registered and predicted place), riskLevel
        // (1 低 … 4 特大), page p of psize rows.
        s.route("api/postAntiFraud", call -> {
            Set<Integer> holds = holds(store, call);
            String key = call.param("searchKey", "");
            String risk = call.param("riskLevel", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : store.table("fraud")) {
                if (holds.contains(r.get("HoldID").getAsInt()) && text(r, "VehicleName").contains(key)
                        && (risk.isEmpty() || RISK_LEVELS[Integer.parseInt(risk)].equals(text(r, "RiskLevel")))
                        && inBucket(call.param("homeKey", ""), r, "TrueHome", "VirtualHome")
                        && inBucket(call.param("workKey", ""), r, "TrueWorking", "VirtualWorking")) {
                    found.add(r);
                }
            }
            int p = call.intParam("p", 1);
            int size = call.intParam("psize", 20);
            JsonObject page = new JsonObject();
            page.addProperty("pCount", (found.size() + size - 1) / size);
            page.addProperty("pIndex", p);
            page.addProperty("pSize", size);
            page.addProperty("total", found.size());
            JsonObject result = new JsonObject();
            result.add("PageInfo", page);
            result.add("Info", Store.GSON.toJsonTree(page(found, p, size)));
            return result;
        });
        // objectId: the vehicle's VehicleID.
        s.route("api/getAntiFraud", call -> {
            call.user();
            return fraud(store, "VehicleID", call.required("objectId"));
        });
        s.route("api/editVisitHomeAddr", call -> editAddress(store, call, "Home", "TrueHome"));
        s.route("api/editVisitWorkAddr", call -> editAddress(store, call, "Work", "TrueWorking"));
        // location: an address text, such as the picked region and the typed place; its WGS-84 point.
        s.route("api/reverseGeocode", call -> {
            call.user();
            String text = call.required("location");
            JsonObject place = null;
            for (JsonObject p : store.table("places")) {
                String region = text(p, "province") + text(p, "city") + text(p, "district");
                if (text.contains(text(p, "name")) || place == null && text.startsWith(region)) {
                    place = p;
                }
            }
            if (place == null) {
                throw new Fault(1, "无法解析该地址");
            }
            double[] wgs = fromBaidu(place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            JsonObject r = new JsonObject();
            r.addProperty("lat", wgs[0]);
            r.addProperty("lng", wgs[1]);
            r.addProperty("address", text(place, "address"));
            return r;
        });
        // The visit report (InvestigateBean); kept in "visits" with its VisitID.
        s.route("api/submitLenderVisit", call -> {
            call.user();
            for (String name : new String[]{"VehiclePlate", "VisitMan", "PhotoList", "VisitTime"}) {
                call.required(name);
            }
            if (call.doubleParam("Lat", 0) == 0 || call.doubleParam("Lon", 0) == 0) {
                throw new Fault(1, "缺少走访位置");
            }
            JsonObject visit = call.json.deepCopy();
            visit.addProperty("VisitID", store.nextId("visits", "VisitID"));
            store.table("visits").add(visit);
            return null;
        });
        // The RenewRequest: times periods (year, month, day or long) paid from the holdID's
        // balance; billingRule 1 counts from today, 2 from the current expiry.
        s.route("api/saveRenewal", call -> {
            call.user();
            JsonObject renewal = renewal(store, call.required("objectID"));
            int period = indexOf(PERIODS, call.param("period", ""));
            if (period < 0) {
                throw new Fault(1, "请选择续费周期");
            }
            int times = call.intParam("times", 0);
            if (times <= 0) {
                throw new Fault(1, "续费数量须为正整数");
            }
            JsonObject balance = balance(store, call.required("holdID"));
            double cost = PERIOD_PRICES[period] * times;
            if (balance == null || balance.get("balance").getAsDouble() < cost) {
                throw new Fault(1, "账户余额不足");
            }
            balance.addProperty("balance", balance.get("balance").getAsDouble() - cost);
            int left = renewal.get("timeleft").getAsInt();
            int from = "1".equals(call.param("billingRule")) ? 0 : Math.max(left, 0);
            renewal.addProperty("timeleft", from + PERIOD_DAYS[period] * times);
            return null;
        });
        // did: the device; its details, with the balance of the user's account.
        s.route("api/getRenewal", call -> {
            JsonObject user = call.user();
            JsonObject renewal = renewal(store, call.required("did"));
            JsonObject car = store.first("objects", "ObjectID", renewal.get("objectid").getAsString());
            JsonObject r = renewal.deepCopy();
            r.addProperty("timeleft", renewal.get("timeleft").getAsString());
            r.addProperty("objectname", text(car, "ObjectName"));
            r.addProperty("imei", text(car, "IMEI"));
            r.addProperty("sim", text(car, "SIM"));
            r.addProperty("holdName", text(store.first("holds", "holdid", text(car, "HoldID")), "name"));
            JsonObject balance = balance(store, user.get("holdid").getAsString());
            r.addProperty("userBalanceDesc", String.format("账户余额 ￥%.2f (台年￥120 台月￥12 台天￥0.5 终身￥600)",
                    balance == null ? 0 : balance.get("balance").getAsDouble()));
            return r;
        });
        // holdId's devices, fewest days left first: days > 0 keeps those with at most that many
        // left; objectName searches name and plate; page p of psize rows.
        s.route("api/getVehicleRenewal", call -> {
            Set<Integer> holds = holds(store, call);
            int days = call.intParam("days", 0);
            String name = call.param("objectName", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : store.table("renewals")) {
                JsonObject car = store.first("objects", "ObjectID", r.get("objectid").getAsString());
                if (car != null && holds.contains(car.get("HoldID").getAsInt())
                        && (days <= 0 || r.get("timeleft").getAsInt() <= days)
                        && (text(car, "ObjectName").contains(name) || text(car, "VehicleNum").contains(name))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("objectid", r.get("objectid").getAsInt());
                    row.addProperty("objectname", text(car, "ObjectName"));
                    row.addProperty("holdname", text(store.first("holds", "holdid", text(car, "HoldID")), "name"));
                    row.addProperty("timeleft", r.get("timeleft").getAsString());
                    found.add(row);
                }
            }
            found.sort(Comparator.comparingInt(r -> r.get("timeleft").getAsInt()));
            JsonObject result = new JsonObject();
            result.addProperty("total", found.size());
            result.add("info", Store.GSON.toJsonTree(page(found, call.intParam("p", 1), call.intParam("psize", 10))));
            return result;
        });
        // holdId's devices fitted in the last seven days (their install records), newest first; page p of psize rows.
        s.route("api/getInstallDeviceWeek", call -> {
            Set<Integer> holds = holds(store, call);
            String since = LocalDate.now().minusDays(6).toString();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject i : store.table("installs")) {
                JsonObject d = store.first("devices", "ObjectID", text(i, "ObjectID"));
                if (d != null && holds.contains(d.get("HoldID").getAsInt()) && text(i, "CreateTime").compareTo(since) >= 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ObjectName", text(d, "ObjectName"));
                    row.addProperty("UpdateTime", text(i, "CreateTime"));
                    row.addProperty("deviceStatus", d.get("Online").getAsInt() == 1 ? "在线" : "离线");
                    row.add("objectID", d.get("ObjectID"));
                    row.add("transType", d.get("Online"));
                    row.add("vehicleID", i.get("VehicleID"));
                    found.add(row);
                }
            }
            found.sort(Comparator.comparing((JsonObject r) -> text(r, "UpdateTime")).reversed());
            int p = call.intParam("p", 1);
            int size = call.intParam("psize", 10);
            JsonObject result = new JsonObject();
            result.addProperty("p", p);
            result.addProperty("psize", size);
            result.addProperty("total", found.size());
            result.add("info", Store.GSON.toJsonTree(page(found, p, size)));
            return result;
        });
        // The image service: a POST of {"image": base64} keeps the image and answers its URL here;
        // a GET of that URL (?id=) sends the image back.
        s.route("image", call -> {
            if ("GET".equals(call.method)) {
                JsonObject image = store.first("images", "id", call.required("id"));
                if (image == null) {
                    throw new Fault(404, "没有该图片");
                }
                byte[] bytes = Base64.getDecoder().decode(text(image, "data"));
                boolean png = bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
                return new Raw(png ? "image/png" : "image/jpeg", bytes);
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(call.required("image").getBytes(StandardCharsets.US_ASCII));
            } catch (IllegalArgumentException e) {
                throw new Fault(1, "图片数据有误");
            }
            int id = store.nextId("images", "id");
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            image.addProperty("uid", call.param("uid", ""));
            image.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            store.table("images").add(image);
            JsonObject r = new JsonObject();
            r.addProperty("url", "http://" + call.header("Host") + "/image?id=" + id);
            return r;
        });
    }

    /** The accounts that holdId (or the signed-in user's account) and those below it make up. */
    private static Set<Integer> holds(Store store, Call call) {
        JsonObject user = call.user();
        JsonObject root = HomeApis.hold(store, call.param("holdId", user.get("holdid").getAsString()));
        Set<Integer> ids = new HashSet<>();
        for (JsonObject h : HomeApis.subtree(store, root)) {
            ids.add(h.get("holdid").getAsInt());
        }
        return ids;
    }

    /** Page p of size rows; a page with no rows is refused, as the lists show 暂无数据 then. */
    private static List<JsonObject> page(List<JsonObject> rows, int p, int size) {
        int from = Math.max(p - 1, 0) * size;
        if (from >= rows.size()) {
            throw new Fault(1, "暂无数据");
        }
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static boolean inBucket(String key, JsonObject r, String registered, String predicted) {
        if (key.isEmpty()) {
            return true;
        }
        double lat1 = r.get(registered + "Lat").getAsDouble(), lat2 = r.get(predicted + "Lat").getAsDouble();
        if (lat1 == 0 || lat2 == 0) {
            return false;
        }
        double km = distance(lat1, r.get(registered + "Lon").getAsDouble(), lat2, r.get(predicted + "Lon").getAsDouble()) / 1000;
        int low = Integer.parseInt(key);
        int i = indexOf(BUCKETS, low);
        return km >= low && (i == BUCKETS.length - 1 || km < BUCKETS[i + 1]);
    }

    /** The FraudEditRequest: New{kind}Addr, {kind}Place, New{kind}Lat/Lng become the registered place. */
    private static Object editAddress(Store store, Call call, String kind, String field) {
        call.user();
        JsonObject r = fraud(store, "RecID", call.required("RecID"));
        r.addProperty(field + "Addr", call.required("New" + kind + "Addr"));
        r.addProperty(field + "Place", call.param(kind + "Place", ""));
        r.addProperty(field + "Lat", Double.parseDouble(call.required("New" + kind + "Lat")));
        r.addProperty(field + "Lon", Double.parseDouble(call.required("New" + kind + "Lng")));
        return null;
    }

    private static JsonObject fraud(Store store, String field, String value) {
        JsonObject r = store.first("fraud", field, value);
        if (r == null) {
            throw new Fault(1, "没有该车辆的反欺诈信息");
        }
        return r;
    }

    private static JsonObject renewal(Store store, String objectId) {
        JsonObject r = store.first("renewals", "objectid", objectId);
        if (r == null) {
            throw new Fault(1, "没有该设备的续费信息");
        }
        return r;
    }

    private static JsonObject balance(Store store, String holdId) {
        return store.first("balances", "holdid", holdId);
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    /** The map's BD-09 point in WGS-84, by the published formulas (GCJ-02 in between). */
    private static double[] fromBaidu(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        double gLat = z * Math.sin(theta), gLng = z * Math.cos(theta);
        double dx = gLng - 105, dy = gLat - 35;
        double dLat = -100 + 2 * dx + 3 * dy + 0.2 * dy * dy + 0.1 * dx * dy + 0.2 * Math.sqrt(Math.abs(dx))
                + waves(dx, dy, 160, 320);
        double dLng = 300 + dx + 2 * dy + 0.1 * dx * dx + 0.1 * dx * dy + 0.1 * Math.sqrt(Math.abs(dx))
                + waves(dx, dx, 150, 300);
        double rad = gLat / 180 * Math.PI, a = 6378245.0, ee = 0.00669342162296594323;
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        dLat = dLat * 180 / ((a * (1 - ee)) / (magic * Math.sqrt(magic)) * Math.PI);
        dLng = dLng * 180 / (a / Math.sqrt(magic) * Math.cos(rad) * Math.PI);
        return new double[]{gLat - dLat, gLng - dLng};
    }

    private static double waves(double x, double t, double c, double d) {
        return (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3
                + (20 * Math.sin(t * Math.PI) + 40 * Math.sin(t / 3 * Math.PI)) * 2 / 3
                + (c * Math.sin(t / 12 * Math.PI) + d * Math.sin(t * Math.PI / 30)) * 2 / 3;
    }
}
