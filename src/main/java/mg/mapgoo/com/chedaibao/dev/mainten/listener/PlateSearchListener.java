/*
 * Callback contract delivering a plate search result bean or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;

public interface PlateSearchListener {

    void onPlateFound(SearchPlateBean searchPlateBean);

    void onPlateError(String errormsg);

}
