/*
 * Callback contract delivering a car info bean for a query, or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;

public interface ImeiQueryListener {

    void onImeiQuerySuccess(CarInfoBean carInfoBean);

    void onImeiQueryFailued(String errormsg);

}
