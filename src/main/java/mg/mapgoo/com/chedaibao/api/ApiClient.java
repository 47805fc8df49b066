package mg.mapgoo.com.chedaibao.api;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;
import mg.mapgoo.com.chedaibao.dev.domain.FraudRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfoRequest;
import mg.mapgoo.com.chedaibao.dev.domain.InvestigateBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RenewRequest;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;
import mg.mapgoo.com.chedaibao.dev.domain.Transmit2DeviceInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.domain.VehicleScancodeRequest;
import mg.mapgoo.com.chedaibao.pub.AppInterceptor;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's client of its server: each request runs on an IO thread and reports to the caller's
 * Subscriber on the main thread; the returned Subscription cancels it.
 */
public class ApiClient {
    /** The server the app talks to unless setBaseUrl chose another: the stand-in on this machine. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";

    /**
     * Content type of every body built by toJsonBody; the charset matches Gson's string, which
     * OkHttp encodes as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set only by init; until then getInstance and setBaseUrl hand a null context to the client
     * and so to AppInterceptor.
     */
    private static Context appContext;
    /**
     * Replaced whole by setBaseUrl, so a reference taken earlier keeps talking to the old server.
     */
    private static ApiClient instance;
    /**
     * After setBaseUrl this always ends in "/", which Retrofit's baseUrl requires.
     */
    private static String baseUrl = DEFAULT_BASE_URL;
    /** When set, "host:port" that requests are sent to whatever other host than this machine their URL names. */
    private static String hostRoute;

    /**
     * Handed to AppInterceptor when the HTTP stack is built.
     */
    private final Context context;
    private final String url;
    /**
     * Null until initApiService runs; every request method dereferences it.
     */
    private ApiService service;

    /**
     * Only stores its arguments; no HTTP stack exists until initApiService.
     */
    private ApiClient(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Keeps the application context, so the shared client does not hold on to the activity that
     * called init.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Lazily builds the client with baseUrl as it stands at the first call, but does not call
     * initApiService.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(appContext, baseUrl);
        }
        return instance;
    }

    /** A client of its own for another server, such as the image or update service. */
    public static ApiClient newInstance(Context context, String url) {
        // Not cached and not shared: the caller keeps it and must still call initApiService, e.g.
        // newInstance(ctx, url).initApiService().
        return new ApiClient(context, url);
    }

    /** Points the shared client at another server; later requests go there. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        // Both steps run under the class lock, so getInstance never returns the new client before
        // its service exists.
        instance = new ApiClient(appContext, baseUrl);
        instance.initApiService();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The setting that sends requests for the hosts the code names to this "host:port" instead. */
    public static void setHostRoute(String hostAndPort) {
        // Read by route() on every request, so the change also reaches clients already built; null
        // turns redirection off.
        hostRoute = hostAndPort;
    }

    /**
     * Calling it again replaces service with a new stack; earlier Subscriptions keep running on
     * the old one.
     */
    public ApiClient initApiService() {
        // Requests fail with an IOException, delivered to onError, after 15 s without a connection
        // or 30 s without data.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Added first, so AppInterceptor sees the request with its token and
                        // rewritten URL.
                        return chain.proceed(route(chain.request()));
                    }
                })
                .addInterceptor(new AppInterceptor(context))
                .build();
        // With no converter factory, ApiService works only with OkHttp's RequestBody and
        // ResponseBody; the RxJava adapter makes its methods return Observables.
        service = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        // Returned for chaining after getInstance or newInstance.
        return this;
    }

    /** Adds the signed-in user's token and applies the host route. */
    private static Request route(Request request) {
        // The copy keeps the method, body and other headers; only the token and URL may change.
        Request.Builder builder = request.newBuilder();
        // A token already put on the request, as postWithToken does, is left untouched.
        if (request.header("authtoken") == null) {
            // Signed out, or a user without a token: the request goes out without the header.
            User user = UserManager.getInstance().getUser();
            if (user != null && user.getAuthtoken() != null) {
                builder.header("authtoken", user.getAuthtoken());
            }
        }
        // Loopback requests keep their URL; any other host, including those of newInstance
        // clients, is sent to the route with path and query unchanged, e.g. https on port 443
        // becomes http on the route's host and port.
        if (hostRoute != null && !"127.0.0.1".equals(request.url().host())) {
            // The route must be a "host:port" that HttpUrl can parse; the slash only completes the
            // URL.
            HttpUrl routed = HttpUrl.parse("http://" + hostRoute + "/");
            builder.url(request.url().newBuilder().scheme("http").host(routed.host()).port(routed.port()).build());
        }
        return builder.build();
    }

    public static RequestBody toJsonBody(Object value) {
        // A new Gson each call; with its defaults, null fields are left out of the JSON.
        return RequestBody.create(JSON, new Gson().toJson(value));
    }

    /**
     * Pairs arguments as key, value: form("page", 2, "alarmTypes", null) gives {page="2",
     * alarmTypes=""}. An odd count throws ArrayIndexOutOfBoundsException, a repeated key keeps its
     * last value, and the HashMap keeps no order.
     */
    private static Map<String, String> form(Object... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            map.put(String.valueOf(keysAndValues[i]), value == null ? "" : String.valueOf(value));
        }
        return map;
    }

    /**
     * Subscribes at once; unsubscribing the returned Subscription stops delivery to the callback.
     * For a reply outside 2xx, the RxJava adapter calls onError with an HttpException instead of
     * onNext.
     */
    private static Subscription run(Observable<ResponseBody> request, Subscriber<ResponseBody> callback) {
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    private Subscription post(String path, Map<String, String> fields, Subscriber<ResponseBody> callback) {
        return run(service.post(path, fields), callback);
    }

    /**
     * The bean goes through toJsonBody; a JsonObject, as from withHold, is written as it stands.
     */
    private Subscription postJson(String path, Object bean, Subscriber<ResponseBody> callback) {
        return run(service.postBody(path, toJsonBody(bean)), callback);
    }

    /**
     * Values go through String.valueOf, so a null value is sent as "null", unlike form(), which
     * sends "".
     */
    public Subscription postWithToken(String path, String token, Map<String, ?> params, Subscriber<ResponseBody> callback) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            fields.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // "/api/x" becomes "api/x", the form the other calls' paths use.
        return run(service.postWithToken(path.startsWith("/") ? path.substring(1) : path, token, fields), callback);
    }

    /**
     * The caller sets the body's content type; nothing is added here.
     */
    public Subscription postBody(String path, RequestBody body, Subscriber<ResponseBody> callback) {
        return run(service.postBody(path, body), callback);
    }

    // ---- account ----

    public Subscription login(String name, String pass, String models, Subscriber<ResponseBody> callback) {
        return post("api/login", form("loginName", name, "passWord", pass, "models", models), callback);
    }

    public Subscription subscribePush(int aliasType, Subscriber<ResponseBody> callback) {
        // The int is sent as its decimal string.
        return post("api/subscribePush", form("aliasType", aliasType), callback);
    }

    public Subscription getVersionInfo(Subscriber<ResponseBody> callback) {
        // Unlike the other paths this one has no "api/" prefix; the platform is always "android".
        return post("GetVersionInfo", form("platform", "android"), callback);
    }

    /** The address of "lon,lat" (longitude first) from the geocoding service this client was made for. */
    public Subscription geocode(String location, Subscriber<ResponseBody> callback) {
        return post("geocoder", form("location", location, "output", "json"), callback);
    }

    // ---- home, alarms, statistics ----

    /** alarmTypes: the alarm type codes wanted, comma separated. */
    public Subscription getAlarmList(String userId, int page, String alarmTypes, Subscriber<ResponseBody> callback) {
        // A null alarmTypes is sent as an empty string.
        return post("api/getAlarmList", form("userId", userId, "page", page, "alarmTypes", alarmTypes), callback);
    }

    public Subscription getAlarmInfoTop(Subscriber<ResponseBody> callback) {
        // The held account is read at call time; null goes out as "".
        return post("api/getAlarmInfoTop", form("holdId", UserManager.getInstance().getHoldId()), callback);
    }

    public Subscription getAttention(Subscriber<ResponseBody> callback) {
        return post("api/getAttention", form("holdId", UserManager.getInstance().getHoldId()), callback);
    }

    public Subscription getAlarmSummary(AlarmRequestBean request, Subscriber<ResponseBody> callback) {
        // Fills the caller's bean, so a bean reused later keeps this account even after the user
        // changes.
        if (request.getHoldId() == null) {
            request.setHoldId(UserManager.getInstance().getHoldId());
        }
        return postJson("api/getAlarmSummary", request, callback);
    }

    public Subscription getHisAlarmSummary(String time, Subscriber<ResponseBody> callback) {
        return post("api/getHisAlarmSummary", form("holdId", UserManager.getInstance().getHoldId(), "time", time), callback);
    }

    public Subscription getAreaFenceReport(String page, Subscriber<ResponseBody> callback) {
        // The page value is sent under "uid", with the fixed page size.
        return post("api/getAreaFenceReport", form("holdId", UserManager.getInstance().getHoldId(), "uid", page,
                "pageSize", Constants.PAGE_SIZE), callback);
    }

    public Subscription getAlarmTwoPoints(String page, Subscriber<ResponseBody> callback) {
        // Here the page value is sent under "did".
        return post("api/getAlarmTwoPoints", form("holdId", UserManager.getInstance().getHoldId(), "did", page,
                "pageSize", Constants.PAGE_SIZE), callback);
    }

    public Subscription getDeviceStatistics(String holdId, Subscriber<ResponseBody> callback) {
        return post("api/getDeviceStatistics", form("holdId", holdId), callback);
    }

    public Subscription getGroupInfo(String holdId, Subscriber<ResponseBody> callback) {
        return post("api/getGroupInfo", form("holdId", holdId), callback);
    }

    public Subscription getUserTree(String holdId, Subscriber<ResponseBody> callback) {
        return post("api/getUserTree", form("holdId", holdId), callback);
    }

    public Subscription searchHoldList(String holdId, String username, Subscriber<ResponseBody> callback) {
        return post("api/searchHoldList", form("holdId", holdId, "userName", username), callback);
    }

    public Subscription transferDevice(String deviceId, String holdId, Subscriber<ResponseBody> callback) {
        // The device goes as objectId and holdId names the account it moves to.
        return post("api/transferDevice", form("objectId", deviceId, "holdId", holdId), callback);
    }

    // ---- car lists ----

    public Subscription getLocationInfo(MonitorRequestBean bean, Subscriber<ResponseBody> callback) {
        // Uses a copy from withHold, so the caller's bean stays as it was.
        return postJson("api/getLocationInfo", withHold(bean), callback);
    }

    public Subscription getLocationInfoByState(MonitorRequestBean bean, Subscriber<ResponseBody> callback) {
        return postJson("api/getLocationInfoByState", withHold(bean), callback);
    }

    /** The list request's values, with the administered account when the bean names none. */
    private static JsonObject withHold(MonitorRequestBean bean) {
        // Copies the bean into a tree, so the key can be added without changing the caller's
        // object, unlike getAlarmSummary and postAntiFraud.
        JsonObject body = new Gson().toJsonTree(bean).getAsJsonObject();
        if (bean.getHoldID() == null) {
            body.addProperty("holdID", UserManager.getInstance().getHoldId());
        }
        return body;
    }

    public Subscription getCurrentTracks(RecentRequestBean bean, Subscriber<ResponseBody> callback) {
        return postJson("api/getCurrentTracks", bean, callback);
    }

    public Subscription followObject(MonitorBean.InfoBean bean, Subscriber<ResponseBody> callback) {
        return postJson("api/followObject", bean, callback);
    }

    // ---- anti-fraud and post-loan ----

    public Subscription postAntiFraud(FraudRequestBean bean, Subscriber<ResponseBody> callback) {
        // Writes the account into the caller's bean, as getAlarmSummary does.
        if (bean.getHoldId() == null) {
            bean.setHoldId(UserManager.getInstance().getHoldId());
        }
        return postJson("api/postAntiFraud", bean, callback);
    }

    public Subscription getAntiFraud(int vehicleId, Subscriber<ResponseBody> callback) {
        // The vehicle id goes as objectId, as a decimal string.
        return post("api/getAntiFraud", form("objectId", vehicleId), callback);
    }

    public Subscription editVisitHomeAddr(FraudEditRequest address, Subscriber<ResponseBody> callback) {
        return postJson("api/editVisitHomeAddr", address, callback);
    }

    public Subscription editVisitWorkAddr(FraudEditRequest address, Subscriber<ResponseBody> callback) {
        // Same request type as editVisitHomeAddr; only the endpoint differs.
        return postJson("api/editVisitWorkAddr", address, callback);
    }

    public Subscription reverseGeocode(String location, Subscriber<ResponseBody> callback) {
        // Asked of the main server, whereas geocode is asked of whatever server its client was
        // made for.
        return post("api/reverseGeocode", form("location", location), callback);
    }

    public Subscription submitLenderVisit(InvestigateBean bean, Subscriber<ResponseBody> callback) {
        return postJson("api/submitLenderVisit", bean, callback);
    }

    public Subscription saveRenewal(RenewRequest request, Subscriber<ResponseBody> callback) {
        return postJson("api/saveRenewal", request, callback);
    }

    public Subscription getRenewal(String did, Subscriber<ResponseBody> callback) {
        return post("api/getRenewal", form("did", did), callback);
    }

    /** Page p of the administered account's devices with at most days left (0: all), by name. */
    public Subscription getVehicleRenewal(String page, String days, String objectName, Subscriber<ResponseBody> callback) {
        // Its paging keys are "p" and "psize", not the "pageSize" of the alarm reports.
        return post("api/getVehicleRenewal", form("p", page, "days", days, "objectName", objectName,
                "holdId", UserManager.getInstance().getHoldId(), "psize", Constants.PAGE_SIZE), callback);
    }

    /** Page p of the administered account's devices fitted this week. */
    public Subscription getInstallDeviceWeek(String page, Subscriber<ResponseBody> callback) {
        return post("api/getInstallDeviceWeek", form("p", page, "holdId", UserManager.getInstance().getHoldId(),
                "psize", Constants.PAGE_SIZE), callback);
    }

    // ---- installation and maintenance ----

    public Subscription getOrderListByUserId(String check, Subscriber<ResponseBody> callback) {
        return post("api/getOrderListByUserId", form("check", check), callback);
    }

    public Subscription getOrderDetailByRecId(String id, Subscriber<ResponseBody> callback) {
        return post("api/getOrderDetailByRecId", form("recId", id), callback);
    }

    public Subscription updateRepairProcess(SceneRequest request, Subscriber<ResponseBody> callback) {
        return postJson("api/updateRepairProcess", request, callback);
    }

    public Subscription getUninstallDeviceList(String riderQrCode, String carNo, Subscriber<ResponseBody> callback) {
        return post("api/getUninstallDeviceList", form("riderQrCode", riderQrCode, "carNo", carNo), callback);
    }

    public Subscription queryObjectInstall(String riderCode, String carNo, Subscriber<ResponseBody> callback) {
        return post("api/queryObjectInstall", form("riderCode", riderCode, "carNo", carNo), callback);
    }

    public Subscription uninstallDevice(TeardownRequest request, Subscriber<ResponseBody> callback) {
        return postJson("api/uninstallDevice", request, callback);
    }

    public Subscription queryDeviceLogin(String deviceImei, String driverImei, Subscriber<ResponseBody> callback) {
        return post("api/queryDeviceLogin", form("deviceImei", deviceImei, "driverImei", driverImei), callback);
    }

    public Subscription getObjectTracks(String imei, Subscriber<ResponseBody> callback) {
        // The endpoint name differs from this method's name; the IMEI is its only field.
        return post("api/getObjectTracksByImei", form("imei", imei), callback);
    }

    public Subscription getInstallationAbnormal(String optionId, Subscriber<ResponseBody> callback) {
        return post("api/getInstallationAbnormal", form("optionId", optionId), callback);
    }

    public Subscription getVehicleInfo(String imei, Subscriber<ResponseBody> callback) {
        return post("api/getVehicleInfo", form("imei", imei), callback);
    }

    public Subscription getObjectByPlate(String imei, Subscriber<ResponseBody> callback) {
        // Sends its argument under the key "imei".
        return post("api/getObjectByPlate", form("imei", imei), callback);
    }

    public Subscription getObjectInfo(String plate, Subscriber<ResponseBody> callback) {
        return post("api/getObjectInfo", form("plate", plate), callback);
    }

    public Subscription searchObjectByName(String objectName, Subscriber<ResponseBody> callback) {
        return post("api/searchObjectByName", form("objectName", objectName), callback);
    }

    public Subscription saveObjectInfo(Transmit2DeviceInfoBean bean, Subscriber<ResponseBody> callback) {
        return postJson("api/saveObjectInfo", bean, callback);
    }

    public Subscription saveVehicleObjectInfo(InstallDeviceInfoRequest request, Subscriber<ResponseBody> callback) {
        return postJson("api/saveVehicleObjectInfo", request, callback);
    }

    public Subscription saveVehicleScancode(VehicleScancodeRequest request, Subscriber<ResponseBody> callback) {
        return postJson("api/saveVehicleScancode", request, callback);
    }

    /** Uploads the image file that the path or file URI names. */
    public Subscription uploadImage(String uri, Subscriber<ResponseBody> callback) {
        String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        return run(service.postBody("api/uploadImage", body), callback);
    }

    public Subscription recognizeCarNumber(String baseImage, String type, Subscriber<ResponseBody> callback) {
        // The image string goes under "image" and the type unchanged.
        return post("api/recognizeCarNumber", form("image", baseImage, "type", type), callback);
    }
}
