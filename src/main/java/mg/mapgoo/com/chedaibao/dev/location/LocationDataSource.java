/*
 * Declares the asynchronous loads the location presenter uses and the two callback shapes that
 * carry results back. ListCallback delivers either a list or a status with a message.
 * RelatedIdsCallback delivers either ids or a failure text.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface LocationDataSource {

    /**
     * One request may produce onLoaded and then onStatus, so onStatus alone does not mean the
     * request failed.
     */
    interface ListCallback<T> {
        void onStatus(ViewStatus status, String info);
        void onLoaded(List<T> list);
    }

    interface RelatedIdsCallback {
        void onFailure(String info);
        void onIdsLoaded(List<String> ids);
    }

    void loadDoublePoints(LatLng latLng, ListCallback<LocationGetDoublePointResponseBean.ResultBean> callback);

    /**
     * 获取车机数据
     */
    void loadObjectTracks(int objectId, ListCallback<WeekInstallBean.ObjectData> callback, int flag);

    /**
     * 获取相关车机的ids
     * @param objectId          车机ID
     */
    void loadRelatedIds(int objectId, RelatedIdsCallback callback);

    /**
     * 根据车机Ids获取车机数据
     */
    void loadObjectTracksByIds(String objectIds, ListCallback<WeekInstallBean.ObjectData> callback);

    void cancel();
}
