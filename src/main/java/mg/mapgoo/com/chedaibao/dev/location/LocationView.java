/*
 * Receives each result of LocationPresenter's requests: a status with a message, one vehicle's
 * data, related vehicle data or a failure text, nearby points, and geocoded text or a failure
 * message.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface LocationView {

    void showStatus(ViewStatus status, String info);

    void onObjectDataGeted(WeekInstallBean.ObjectData objectData);

    void onRelativeMachineGeted(List<WeekInstallBean.ObjectData> objectDatas);

    void onRelativeMachineError(String info);

    void showDoublePoint(List<LocationGetDoublePointResponseBean.ResultBean> datas);

    void onLocationParseGeted(String location);

    void onLocationParesFailed(String err);

}
