/*
 * Fetches one repair order by record ID and hands the parsed OrderDetailBean or an error string to
 * an OrderDetailListener. The body needs an int "error" and strings "reason" and "result". On
 * error 0, only the result text is mapped by Gson.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.mainten.api.OrderDetailApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.OrderDetailListener;

import org.json.JSONObject;

/**
 * 维修订单详情Presenter类
 */

public class OrderDetailPresenter {
    private Context context;
    private OrderDetailListener orderDetailListener;
    private OrderDetailApi orderDetailApi;

    public OrderDetailPresenter(Context context, OrderDetailListener listener) {
        this.context = context;
        this.orderDetailListener = listener;
        orderDetailApi = new OrderDetailApi();
    }
    /**
     * id goes to getOrderDetailByRecId. The api keeps no request handle for this call, and this
     * presenter offers no cancel.
     */
    public void getOrderDetail(String id) {
        orderDetailApi.getOrderDetail(id, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                orderDetailListener.onGetOrderDetailError(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result must exist even on failure replies; if it is absent, the call throws
                    // and the exception message is reported instead of reason.
                    String result = jsonObject.getString("result");
                    if (error == 0 && orderDetailListener != null) {

                        Gson gson = new Gson();
                        // Unlike MaintenPresenter, only result becomes the bean, not the whole
                        // body.
                        OrderDetailBean bean = gson.fromJson(result, OrderDetailBean.class);
                        orderDetailListener.onGetOrderDetailSuccess(bean);

                    } else {
                        // A failure reply with an empty reason produces no callback at all.
                        if (!TextUtils.isEmpty(reason))
                            orderDetailListener.onGetOrderDetailError(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions always reach the listener, with a message that may be null.
                    orderDetailListener.onGetOrderDetailError(e.getMessage());
                }
            }
        });
    }
}
