/*
 * Loads the renewal list for the given page, days and object name and passes it to a
 * VehicleRenewalView. VehicleRenewalRequest starts the call with the given HttpCallback. On error
 * 0, Gson maps the result member into ToFeeBean; otherwise the server's reason goes to the error
 * callback.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.ToFeeBean;

import org.json.JSONObject;

public class VehicleRenewalPresenter {
    private VehicleRenewalRequest renewalRequest;
    private Context context;
    private VehicleRenewalView renewalView;

    public VehicleRenewalPresenter(Context context, VehicleRenewalView vehicleRenewalView) {
        this.context = context;
        renewalRequest = new VehicleRenewalRequest();
        this.renewalView = vehicleRenewalView;
    }

    /**
     * All three arguments are strings, passed to the request unchanged.
     */
    public void loadVehicleRenewal(String page, String days, String objectName) {
        renewalRequest.requestVehicleRenewal(page, days, objectName, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                // Transport failures pass their message straight to the view.
                renewalView.onGetVehicleRenewalError(message);
            }

            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result is read before error is checked, so a reply without it throws even
                    // when error is nonzero.
                    String result = jsonObject.getString("result");
                    if (error == 0) {
                        if (renewalView != null) {
                            Gson gson = new Gson();
                            ToFeeBean properties = gson.fromJson(result, ToFeeBean.class);
                            renewalView.onGetVehicleRenewalSuccess(properties);
                        }
                    } else {
                        // reason is passed as it is, even when empty.
                        renewalView.onGetVehicleRenewalError(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Passing the exception picks the inherited onError(Throwable) overload, not
                    // the onError(String) overridden above.
                    onError(e);
                }
            }
        });
    }
}
