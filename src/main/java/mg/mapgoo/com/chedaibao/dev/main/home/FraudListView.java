package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;

/**
 * 车辆防骗数据view。
 */

public interface FraudListView {
    /**
     *
     * @param result 防骗数据的Bean
     * @param requestId 请求id
     */
    void onAntiFrandDataGeted(FraudListResult result, int requestId);

    /**
     * 防骗数据请求失败
     * @param message 错误提示Msg
     * @param requestId 请求id
     */
    void onAntiFrandDataGetError(String message, int requestId);
}
