// Stand-in server (not the app's real server): device installation, checks, repair, teardown, scanning and uploads.
package standin;

import com.google.gson.JsonObject;

public class InstallApis {

    public static void register(StandInServer s) {
        final Store store = s.store();
        // imei: the car whose device has that IMEI, as CarInfoBean names its fields.
        s.route("api/getVehicleInfo", call -> {
            call.user();
            JsonObject car = store.first("objects", "IMEI", call.required("imei"));
            if (car == null) {
                throw new Fault(1, "查询不到该设备信息");
            }
            JsonObject hold = store.first("holds", "holdid", car.get("HoldID").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("imei", car.get("IMEI").getAsString());
            info.addProperty("objectid", car.get("ObjectID").getAsInt());
            info.addProperty("objectname", car.get("ObjectName").getAsString());
            info.addProperty("holdid", car.get("HoldID").getAsInt());
            info.addProperty("parentuser", hold == null ? "" : hold.get("name").getAsString());
            info.addProperty("vehcode", car.get("VehicleNum").getAsString());
            info.addProperty("vehsim", car.get("SIM").getAsString());
            info.addProperty("DeviceState", car.get("DeviceState").getAsInt());
            return info;
        });
    }
}
