/*
 * Each of the three calls POSTs to a path relative to Retrofit's base URL and emits the raw
 * ResponseBody through an RxJava Observable, so callers parse the reply themselves.
 */
package mg.mapgoo.com.chedaibao.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The server's requests: a path under the base URL with form values, or with a JSON or
 * multipart body.
 */
public interface ApiService {

    /**
     * With encoded = true the path goes into the URL as given, so a value like "user/login" keeps
     * its slash.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ResponseBody> post(@Path(value = "path", encoded = true) String path,
                                  @FieldMap Map<String, String> fields);

    /**
     * Same form post, with the token sent as the "authtoken" request header.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<ResponseBody> postWithToken(@Path(value = "path", encoded = true) String path,
                                           @Header("authtoken") String token,
                                           @FieldMap Map<String, String> fields);

    @POST("{path}")
    Observable<ResponseBody> postBody(@Path(value = "path", encoded = true) String path, @Body RequestBody body);
}
