/*
 * Callback contract delivering an order detail bean or an error message string.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;

/**
 * 获取订单详情  监听器
 */
public interface OrderDetailListener {
    void onGetOrderDetailSuccess(OrderDetailBean data);

    void onGetOrderDetailError(String errormsg);

}
