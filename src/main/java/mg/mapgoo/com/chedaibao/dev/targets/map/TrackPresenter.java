/*
 * Loads tracks for the user's monitored objects through a TrackSource and shows them on a
 * MapMarkView with one object in focus. The model reports which object id to focus. The presenter
 * finds that id's position in the returned list, opens its info dialog, and then draws all marks
 * with that position as the focus.
 */
package mg.mapgoo.com.chedaibao.dev.targets.map;

import android.content.Context;

import com.mapgoo.widget.LoadingDialog;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.targets.query.TrackModel;
import mg.mapgoo.com.chedaibao.dev.targets.query.TrackSource;
import mg.mapgoo.com.chedaibao.dev.targets.view.MapMarkView;

public class TrackPresenter {
    private TrackSource trackModel = new TrackModel();
    private MapMarkView mapView;
    private Context appContext;
    private LoadingDialog progressDialog;

    public TrackPresenter(MapMarkView mapMarkView, Context context, LoadingDialog progressDialog) {
        this.mapView = mapMarkView;
        this.appContext = context;
        this.progressDialog = progressDialog;
    }
    /**
     * An objectId of 0 lets TrackModel choose the user's first monitored object and show the
     * loading dialog; any other id is focused directly and loads without the dialog.
     */
    public void focusObject(final int objectId){
        trackModel.loadTracks(objectId, appContext, progressDialog, new TrackSource.TrackCallback() {
            @Override
            public void onTracksLoaded(List<WeekInstallBean.ObjectData> objectDataList, int focusId) {
                // Stays 0 if the focus id is not in the list, so the first entry is focused and no
                // info dialog opens. For example, ids [7, 9] with focus 9 give index 1.
                int focusIndex = 0;
                for (int i = 0; i < objectDataList.size(); i++) {
                    if(objectDataList.get(i).getObjectId() == focusId){
                        focusIndex = i;
                        mapView.showInfoDialog(objectDataList.get(i));
                        break;
                    }
                }
                mapView.showAllMark(objectDataList, focusIndex);
            }
        });
    }
}
