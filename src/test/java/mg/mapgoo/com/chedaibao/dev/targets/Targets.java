package mg.mapgoo.com.chedaibao.dev.targets;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorTabs;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;

import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.field;

/** The watch screens as a signed-in user meets them, with the cars chosen to watch. */
public abstract class Targets extends MonitorTabs {
    /** Chooses the stand-in server's cars to watch, in that order, as the car list's switch does. */
    protected void choose(int... objectIds) {
        // Each car is parsed from the server's JSON and saved in argument order. chosen() and the
        // map then list the last id first.
        for (int id : objectIds) {
            MonitorDao.getInstance().save(new Gson().fromJson(server.store().first("objects", "ObjectID",
                    String.valueOf(id)), MonitorBean.InfoBean.class));
        }
    }

    /** The names of the cars chosen to watch, newest first. */
    protected static List<String> chosen() {
        List<String> names = new ArrayList<>();
        for (MonitorBean.InfoBean car : MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername())) {
            names.add(car.getObjectName());
        }
        return names;
    }

    /** The tab of the pick screen of that type. */
    protected static <T extends Fragment> T tab(Activity activity, Class<T> type) {
        // Returns null when no tab of that type is attached.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The markers on the watch map, in the order drawn. */
    @SuppressWarnings("unchecked")
    protected static List<Marker> markers(MonitorMutlTargetActivity map) throws Exception {
        // A copy, so the list the test holds does not follow later changes to the map's overlays.
        // Call again to see redraws.
        return new ArrayList<>((List<Marker>) field(field(map, "mBaiduMap"), "overlays"));
    }
}
