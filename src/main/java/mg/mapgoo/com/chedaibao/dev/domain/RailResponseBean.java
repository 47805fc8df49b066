/*
 * Carries only the fence list as a result list of RailInfoBean items, with no error code, reason
 * or paging beside it.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** The user's electronic fences. */
public class RailResponseBean {
    private List<RailInfoBean> result;

    public List<RailInfoBean> getResult() {
        return result;
    }

    public void setResult(List<RailInfoBean> result) {
        this.result = result;
    }
}
