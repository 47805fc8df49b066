// Stand-in server (not the app's real server): device installation, checks, repair, teardown, scanning and uploads.
// Tables: orders (repair work orders), devices (the devices by IMEI, the car each is fitted to, their stock state
// DeviceState as the app reads it: 0 and 1 not out of stock, 2 fitted, 3 removed, and their last report, in WGS-84
// as a device sends it), vehicles (the cars devices are fitted to), installs (install records), carmodels
// (brands, series and types; the code's length tells which: 3, 6 or 9 characters), repairs, teardowns and images.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class InstallApis {

    public static void register(StandInServer s) {
        // ---- work orders ----
        // check: the installer's user id; the orders given to that user that are not closed (state 5).
        s.route("api/getOrderListByUserId", call -> {
            String userId = call.required("check");
            JsonArray list = new JsonArray();
            for (JsonObject o : call.store.table("orders")) {
                if (text(o, "UserID").equals(userId) && !text(o, "OrderState").equals("5")) {
                    list.add(pick(o, "RecID", "IMEI", "ObjectName", "OrderState", "ReportDate", "ReportMan", "VehicleName"));
                }
            }
            return list;
        });
        s.route("api/getOrderDetailByRecId", call -> {
            JsonObject o = order(call, call.required("recId")).deepCopy();
            o.remove("UserID");
            return o;
        });
        // SceneRequest: the repair done for order RectID; its OrderState becomes the order's state.
        s.route("api/updateRepairProcess", call -> {
            JsonObject user = call.user();
            JsonObject o = order(call, call.required("RectID"));
            if (text(o, "OrderState").equals("5")) {
                throw new Fault(1, "该工单已关闭");
            }
            o.addProperty("OrderState", call.param("OrderState", text(o, "OrderState")));
            o.addProperty("ReleaseReason", call.param("ReleaseReason", text(o, "ReleaseReason")));
            JsonObject repair = call.json.deepCopy();
            repair.add("UserID", user.get("userid"));
            repair.addProperty("CreateTime", now());
            call.store.table("repairs").add(repair);
            return null;
        });

        // ---- install ----
        // plate: the car and the model it is registered with, and its first device.
        s.route("api/getObjectInfo", call -> {
            JsonObject v = vehicleByPlate(call, call.required("plate"), "未查询到该车辆信息");
            String code = text(v, "TypeCode");
            JsonObject r = new JsonObject();
            r.add("vehicleid", v.get("VehicleID"));
            r.addProperty("vehiclename", text(v, "VehicleNum"));
            r.addProperty("bardname", modelName(call, code, 3));
            r.addProperty("vehseriesname", modelName(call, code, 6));
            r.addProperty("vehseriescode", code.length() >= 6 ? code.substring(0, 6) : "");
            r.addProperty("vehtypename", modelName(call, code, 9));
            r.addProperty("vehtypecode", code);
            r.addProperty("shelfcode", text(v, "ShelfCode"));
            r.addProperty("enginecode", text(v, "EngineCode"));
            r.addProperty("imgLogo", "");
            List<JsonObject> fitted = fitted(call, text(v, "VehicleID"));
            if (!fitted.isEmpty()) {
                r.addProperty("imei", text(fitted.get(0), "IMEI"));
                r.add("objectid", fitted.get(0).get("ObjectID"));
                r.addProperty("objectname", text(fitted.get(0), "ObjectName"));
                r.addProperty("sim", text(fitted.get(0), "SIM"));
            }
            return r;
        });
        // imei: the device, its account and the car it is fitted to (isInstall true: none).
        s.route("api/getVehicleInfo", call -> {
            JsonObject d = call.store.first("devices", "IMEI", call.required("imei").trim());
            if (d == null) {
                throw new Fault(1, "设备不存在，请核对IMEI");
            }
            JsonObject hold = call.store.first("holds", "holdid", text(d, "HoldID"));
            JsonObject v = call.store.first("vehicles", "VehicleID", text(d, "VehicleID"));
            JsonObject r = new JsonObject();
            r.addProperty("imei", text(d, "IMEI"));
            r.add("objectid", d.get("ObjectID"));
            r.addProperty("objectname", text(d, "ObjectName"));
            r.addProperty("mdtname", text(d, "MDTName"));
            r.addProperty("vehsim", text(d, "SIM"));
            r.add("holdid", d.get("HoldID"));
            r.addProperty("parentuser", hold == null ? "" : text(hold, "name"));
            r.add("DeviceState", d.get("DeviceState"));
            r.addProperty("isInstall", v == null);
            r.addProperty("BindMsg", v == null ? "未绑定车辆" : "已绑定车辆" + text(v, "VehicleNum"));
            r.add("vehicleId", d.get("VehicleID"));
            if (v != null) {
                r.addProperty("vehcode", text(v, "VehicleNum"));
                r.addProperty("vehname", text(v, "HostName"));
                r.addProperty("drivecode", text(v, "ShelfCode"));
                r.addProperty("veheng", text(v, "EngineCode"));
            }
            return r;
        });
        // Transmit2DeviceInfoBean: adds the car (vehicleid "0" and a plate not held) or updates it;
        // the reply says whether the device objectID is wireless and how many of each kind the car has.
        s.route("api/saveObjectInfo", call -> {
            call.user();
            JsonObject d = device(call, call.required("objectID"));
            String plate = call.required("carLicense");
            JsonObject v = call.store.first("vehicles", "VehicleID", call.param("vehicleid", "0"));
            if (v == null) {
                v = call.store.first("vehicles", "VehicleNum", plate);
            }
            if (v == null) {
                v = new JsonObject();
                v.addProperty("VehicleID", call.store.nextId("vehicles", "VehicleID"));
                v.addProperty("TypeCode", "");
                call.store.table("vehicles").add(v);
            }
            v.addProperty("VehicleNum", plate);
            v.addProperty("HostName", call.param("carHostName", text(v, "HostName")));
            String code = call.param("brandNameCode", "") + call.param("seriesNameCode", "") + call.param("typeNameCode", "");
            if (code.matches("\\d{9}")) {
                v.addProperty("TypeCode", code);
            }
            v.addProperty("ShelfCode", call.param("shelfCode", text(v, "ShelfCode")));
            v.addProperty("EngineCode", call.param("engineCode", text(v, "EngineCode")));
            v.addProperty("HoldID", call.intParam("holdId", 0));
            int wireless = 0;
            int wired = 0;
            for (JsonObject other : fitted(call, text(v, "VehicleID"))) {
                if (other != d) {
                    if (other.get("Wireless").getAsInt() == 1) {
                        wireless++;
                    } else {
                        wired++;
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("vehicleID", v.get("VehicleID"));
            r.add("isWireless", d.get("Wireless"));
            r.addProperty("wired0", String.valueOf(wireless));
            r.addProperty("wired1", String.valueOf(wired));
            return reply(0, "车辆信息保存成功", r);
        });
        // objectName: error 1 when a device already has that name.
        s.route("api/searchObjectByName", call -> {
            String name = call.param("objectName", "").trim();
            if (!name.isEmpty() && call.store.first("devices", "ObjectName", name) != null) {
                throw new Fault(1, "设备名称重复");
            }
            return null;
        });
        // InstallDeviceInfoRequest: fits the device objectID to the car vehicleID under the name given.
        s.route("api/saveVehicleObjectInfo", call -> {
            call.user();
            JsonObject d = device(call, call.required("objectID"));
            JsonObject v = call.store.first("vehicles", "VehicleID", call.required("vehicleID"));
            if (v == null) {
                throw new Fault(1, "车辆不存在");
            }
            String name = call.param("objectName", "").trim();
            if (name.isEmpty()) {
                throw new Fault(1, "设备名称不能为空");
            }
            if (d.get("VehicleID").getAsInt() != 0 && !text(d, "VehicleID").equals(text(v, "VehicleID"))) {
                throw new Fault(1, "该设备已安装在其他车辆上，请先拆除");
            }
            d.add("VehicleID", v.get("VehicleID"));
            d.addProperty("DeviceState", 2);
            d.addProperty("ObjectName", name);
            d.addProperty("SIM", call.param("sim", text(d, "SIM")));
            return reply(0, "设备绑定成功", null);
        });
        // multipart "file": keeps the picture; the reply gives the URL it is served at (api/image?id=).
        s.route("api/uploadImage", call -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                throw new Fault(1, "没有收到图片");
            }
            JsonObject image = new JsonObject();
            image.addProperty("id", call.store.nextId("images", "id"));
            image.addProperty("data", Base64.getEncoder().encodeToString(file));
            call.store.table("images").add(image);
            JsonObject r = new JsonObject();
            r.addProperty("url", "http://" + call.header("Host") + "/api/image?id=" + text(image, "id"));
            return r;
        });
        s.route("api/image", call -> {
            JsonObject image = call.store.first("images", "id", call.required("id"));
            if (image == null) {
                throw new Fault(404, "没有该图片");
            }
            return new Raw("image/jpeg", Base64.getDecoder().decode(text(image, "data")));
        });
        // VehicleScancodeRequest: the install record (position and pictures) of a device fitted to the car.
        s.route("api/saveVehicleScancode", call -> {
            JsonObject user = call.user();
            JsonObject d = device(call, call.required("objectID"));
            if (!text(d, "VehicleID").equals(call.required("vehicleId"))) {
                throw new Fault(1, "设备未绑定该车辆");
            }
            JsonObject record = new JsonObject();
            record.addProperty("RecID", call.store.nextId("installs", "RecID"));
            record.add("ObjectID", d.get("ObjectID"));
            record.add("VehicleID", d.get("VehicleID"));
            record.addProperty("Position", call.param("position", ""));
            record.addProperty("CreateTime", now());
            record.addProperty("ImageList", call.param("imageList", ""));
            record.add("UserID", user.get("userid"));
            call.store.table("installs").add(record);
            return reply(0, "安装信息提交成功", null);
        });

        // ---- install check ----
        // imei: the device's IMEI, or its ObjectID as the install check sends it; its last report.
        s.route("api/getObjectTracksByImei", call -> {
            String key = call.required("imei");
            JsonObject d = call.store.first("devices", "IMEI", key);
            if (d == null) {
                d = device(call, key);
            }
            return Collections.singletonList(report(call.store, d));
        });
        // optionId: the device's ObjectID; error 0 when its install is sound, else the problems found.
        s.route("api/getInstallationAbnormal", call -> {
            JsonObject d = device(call, call.required("optionId"));
            List<String> problems = new ArrayList<>();
            if (d.get("VehicleID").getAsInt() == 0) {
                problems.add("设备未绑定车辆");
            }
            if (d.get("Online").getAsInt() == 0) {
                problems.add("设备不在线");
            }
            if (d.get("Lat").getAsDouble() == 0 && d.get("Lon").getAsDouble() == 0) {
                problems.add("设备未定位");
            }
            if (installRecord(call, text(d, "ObjectID")) == null) {
                problems.add("未提交安装位置");
            }
            return problems.isEmpty() ? null : reply(1, "安装异常", problems);
        });

        // ---- teardown ----
        // imei: a plate (the short code typed on the teardown page); the devices fitted to that car.
        s.route("api/getObjectByPlate", call -> {
            JsonObject v = vehicleByPlate(call, call.required("imei").trim(), "未查询到该车辆");
            JsonArray list = new JsonArray();
            for (JsonObject d : fitted(call, text(v, "VehicleID"))) {
                JsonObject r = new JsonObject();
                r.add("id", d.get("ObjectID"));
                r.addProperty("imei", text(d, "IMEI"));
                r.addProperty("objectname", text(d, "ObjectName"));
                r.addProperty("sim", text(d, "SIM"));
                r.addProperty("vehname", text(v, "VehicleNum"));
                r.addProperty("operatstate", 1);
                list.add(r);
            }
            return list;
        });
        // riderQrCode (the account), carNo: the car's VehicleID; the devices still fitted to it.
        s.route("api/getUninstallDeviceList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : fitted(call, call.required("carNo"))) {
                JsonObject r = new JsonObject();
                r.addProperty("objectName", text(d, "ObjectName"));
                r.addProperty("imei", text(d, "IMEI"));
                list.add(r);
            }
            return list;
        });
        // riderCode: the device's ObjectID, carNo: the car's VehicleID; the device's latest install record.
        s.route("api/queryObjectInstall", call -> {
            JsonObject record = installRecord(call, call.required("riderCode"));
            if (record == null) {
                throw new Fault(1, "未查询到安装记录");
            }
            return record;
        });
        // deviceImei: the ObjectID (or IMEI) of the device to remove; error 0 while it is fitted to a car.
        s.route("api/queryDeviceLogin", call -> {
            String key = call.required("deviceImei");
            JsonObject d = call.store.first("devices", "IMEI", key);
            if (d == null) {
                d = device(call, key);
            }
            if (d.get("VehicleID").getAsInt() == 0) {
                throw new Fault(1, "该设备已拆除");
            }
            return null;
        });
        // TeardownRequest: takes the device off its car; the device goes back to stock without a name.
        s.route("api/uninstallDevice", call -> {
            JsonObject user = call.user();
            JsonObject d = device(call, call.required("objectID"));
            if (d.get("VehicleID").getAsInt() == 0) {
                throw new Fault(1, "该设备已拆除");
            }
            JsonObject record = call.json.deepCopy();
            record.add("VehicleID", d.get("VehicleID"));
            record.add("UserID", user.get("userid"));
            record.addProperty("CreateTime", now());
            call.store.table("teardowns").add(record);
            d.addProperty("VehicleID", 0);
            d.addProperty("DeviceState", 3);
            d.addProperty("ObjectName", "");
            return null;
        });

        // ---- recognition ----
        // image: a base64 picture of a vehicle licence. There is no OCR here: the stand-in reads the
        // licence's QR code, lines of "号牌号码:…", "所有人:…", "车辆识别代号:…", "发动机号码:…".
        s.route("api/recognizeCarNumber", call -> {
            String text = readQrCode(Base64.getDecoder().decode(call.required("image")));
            JsonObject r = new JsonObject();
            for (String line : text == null ? new String[0] : text.split("\n")) {
                String[] kv = line.split("[:：]", 2);
                if (kv.length == 2) {
                    String field = kv[0].trim().equals("号牌号码") ? "carNumber" : kv[0].trim().equals("所有人") ? "userName"
                            : kv[0].trim().equals("车辆识别代号") ? "frameNumber" : kv[0].trim().equals("发动机号码") ? "engineNumber" : null;
                    if (field != null) {
                        r.addProperty(field, kv[1].trim());
                    }
                }
            }
            if (!r.has("carNumber")) {
                throw new Fault(1, "未能识别出行驶证，请重新拍摄");
            }
            return r;
        });
        // The licensed plate-recognition cloud service (netocr.com): never available here, so every
        // request is refused in the service's own reply shape.
        s.route("api/recog.do", call -> {
            JsonObject message = new JsonObject();
            message.addProperty("status", 1);
            message.addProperty("value", call.param("key", "").startsWith("YOUR_") ? "key或secret错误，请检查识别服务账户"
                    : "识别服务未授权");
            JsonObject r = new JsonObject();
            r.add("message", message);
            r.add("cardsinfo", new JsonArray());
            return Raw.json(r);
        });

        // ---- car models (open.vehicle.example, a plain JSON array each) ----
        s.route("api/v1/Vehicle/Brand", call -> Raw.json(models(call, "", 3)));
        s.route("api/v1/Vehicle/Series", call -> Raw.json(models(call, call.required("brand"), 6)));
        s.route("api/v1/Vehicle/Type", call -> Raw.json(models(call, call.required("series"), 9)));
    }

    /** A reply whose reason the app shows: {"error":…,"reason":…,"result":…}. */
    static Raw reply(int error, String reason, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("reason", reason);
        o.add("result", Store.GSON.toJsonTree(result));
        return Raw.json(o);
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject pick(JsonObject o, String... names) {
        JsonObject r = new JsonObject();
        for (String name : names) {
            r.add(name, o.get(name));
        }
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JsonObject order(Call call, String recId) {
        JsonObject o = call.store.first("orders", "RecID", recId.trim());
        if (o == null) {
            throw new Fault(1, "工单不存在");
        }
        return o;
    }

    private static JsonObject device(Call call, String objectId) {
        JsonObject d = call.store.first("devices", "ObjectID", objectId.trim());
        if (d == null) {
            throw new Fault(1, "设备不存在");
        }
        return d;
    }

    private static JsonObject vehicleByPlate(Call call, String plate, String missing) {
        JsonObject v = call.store.first("vehicles", "VehicleNum", plate.toUpperCase(Locale.ROOT));
        if (v == null) {
            throw new Fault(1, missing);
        }
        return v;
    }

    /** The devices fitted to the car. */
    private static List<JsonObject> fitted(Call call, String vehicleId) {
        return call.store.where("devices", d -> text(d, "VehicleID").equals(vehicleId) && !vehicleId.equals("0"));
    }

    private static JsonObject installRecord(Call call, String objectId) {
        JsonObject latest = null;
        for (JsonObject r : call.store.where("installs", r -> text(r, "ObjectID").equals(objectId.trim()))) {
            latest = r;
        }
        return latest;
    }

    /** The name of the model whose code is the first length characters of code. */
    private static String modelName(Call call, String code, int length) {
        JsonObject m = code.length() < length ? null : call.store.first("carmodels", "Code", code.substring(0, length));
        return m == null ? "" : text(m, "Name");
    }

    private static JsonArray models(Call call, String parent, int length) {
        JsonArray list = new JsonArray();
        for (JsonObject m : call.store.table("carmodels")) {
            String code = text(m, "Code");
            if (code.length() == length && code.startsWith(parent)) {
                list.add(m);
            }
        }
        return list;
    }

    /** A device's last report in the app's WeekInstallBean.ObjectData shape, with its car's day mileage and stay when held. */
    private static JsonObject report(Store store, JsonObject d) {
        JsonObject car = store.first("objects", "ObjectID", text(d, "ObjectID"));
        JsonObject where = store.first("locations", "ObjectID", text(d, "ObjectID"));
        boolean located = d.get("Lat").getAsDouble() != 0 || d.get("Lon").getAsDouble() != 0;
        double speed = d.get("Speed").getAsDouble();
        JsonObject status = new JsonObject();
        status.addProperty("gpsSignal", text(d, "GpsSignal"));
        status.addProperty("gsmSignal", text(d, "GsmSignal"));
        status.addProperty("voltage", text(d, "Voltage"));
        JsonObject r = new JsonObject();
        r.add("objectId", d.get("ObjectID"));
        r.addProperty("objectName", text(d, "ObjectName"));
        r.addProperty("imei", text(d, "IMEI"));
        r.addProperty("sim", text(d, "SIM"));
        r.add("holdId", d.get("HoldID"));
        r.addProperty("transType", text(d, "Online"));
        r.addProperty("isAlarm", "0");
        r.addProperty("alarmDesc", "");
        r.addProperty("carstate", speed > 0 ? "行驶" : "静止");
        r.addProperty("isstopState", speed > 0 ? "行驶" : "静止");
        r.addProperty("speed", speed > 0 ? text(d, "Speed") : "0");
        r.addProperty("direct", text(d, "Direct"));
        r.addProperty("mileage", String.format(Locale.ROOT, "%.2f", d.get("Mileage").getAsDouble()));
        r.addProperty("dayMileage", car == null ? "0" : text(car, "TheDayMileage"));
        r.addProperty("runOrStopDeffTime", where == null ? "" : text(where, "runOrStopDeffTime"));
        r.add("MDTTypeStatus", d.get("Wireless"));
        r.add("MDTStatus", status);
        r.addProperty("gpsFlag", located ? "30" : "00");
        r.addProperty("statusDes", located ? "卫星定位" : "未定位");
        for (String kind : new String[]{"lat", "gpsLat", "bsLat"}) {
            r.addProperty(kind, text(d, "Lat"));
        }
        for (String kind : new String[]{"lon", "gpsLon", "bsLon"}) {
            r.addProperty(kind, text(d, "Lon"));
        }
        r.addProperty("gpsTime", text(d, "GPSTime"));
        r.addProperty("bsTime", text(d, "GPSTime"));
        r.addProperty("rcvTime", text(d, "RcvTime"));
        r.addProperty("gpsLocatinAddr", text(d, "Address"));
        r.addProperty("lbsLocatinAddr", text(d, "Address"));
        return r;
    }

    /** The text of the QR code in the picture, or null when it has none. */
    static String readQrCode(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
            java.util.Map<DecodeHintType, Object> hints = new java.util.HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
