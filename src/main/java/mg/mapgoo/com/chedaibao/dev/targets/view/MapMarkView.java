/*
 * View side of the track map: draws all object marks with one focused by list index, and shows
 * details for a single object.
 */
package mg.mapgoo.com.chedaibao.dev.targets.view;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface MapMarkView {
    void showAllMark(List<WeekInstallBean.ObjectData> objectDatas, int focusIndex);
    void showInfoDialog(WeekInstallBean.ObjectData objectData);
}
