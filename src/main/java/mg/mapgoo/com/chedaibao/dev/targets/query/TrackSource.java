/*
 * Contract for loading tracks of the user's monitored objects. The callback gets the object list
 * and the id to focus; in TrackModel, a request for 0 is answered with the first monitored
 * object's id.
 */
package mg.mapgoo.com.chedaibao.dev.targets.query;

import android.content.Context;

import com.mapgoo.widget.LoadingDialog;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface TrackSource {
    interface TrackCallback {
        void onTracksLoaded(List<WeekInstallBean.ObjectData> objectDataList, int objectId);
    }

    void loadTracks(int objectId, Context context, LoadingDialog progressDialog, TrackCallback callback);
}
