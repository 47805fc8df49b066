/*
 * Keeps a per-account history of recently monitored vehicles, keyed by the current user's holdId
 * and the vehicle objectId. save either refreshes the timestamp of an existing pair or inserts a
 * new row. getRecentObjectIds reads back the 30 newest ids for the current holdId as one
 * comma-separated string. Like the other DAOs here it is a lazily created singleton that shares a
 * static dao, and it prints and ignores errors.
 */
package mg.mapgoo.com.chedaibao.pub.favorite;

import com.j256.ormlite.dao.Dao;

import java.util.List;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;

/**
 * 最近监控的车辆
 */
public class RecentMonitorDao {
    private static RecentMonitorDao instance;
    private static Dao<RecentMonitor, String> dao;

    private RecentMonitorDao() {
        if (dao == null) {
            dao = RecentMonitor.getDao(CDBApplication.getDatabaseHelper());
        }
    }

    public static RecentMonitorDao getInstance() {
        if (instance == null) {
            instance = new RecentMonitorDao();
        }
        return instance;
    }

    /**
     * 根据ObjectId删除
     */
    public int deleteByObjectId(String objectId) {
        // Deletes only when exactly one row has this objectId across all holdIds. Zero matches,
        // several matches or an exception all return -1; otherwise the result is the row count
        // from delete.
        try {
            List<RecentMonitor> monitors = dao.queryBuilder().where().eq("objectId", objectId).query();
            if (monitors != null && monitors.size() == 1) {
                return dao.delete(monitors.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void save(RecentMonitor monitor) {
        // The holdId is always overwritten with the current user's, so any value the caller set is
        // discarded.
        monitor.setHoldId(String.valueOf(UserManager.getInstance().getHoldId()));
        try {
            List<RecentMonitor> monitors = dao.queryBuilder().where().eq("holdId", monitor.holdId).and().eq("objectId",
                    monitor.objectId).query();
            if (monitors != null && monitors.size() > 0) {
                // Re-reads the first matching row by its id and only bumps insetTime, so saving
                // the same vehicle again keeps one row and moves it to the front of the recent
                // list.
                RecentMonitor update = dao.queryForId("" + monitors.get(0).id);
                update.insetTime = TimeUtils.getCurrentTime();
                dao.update(update);
            } else {
                monitor.insetTime = TimeUtils.getCurrentTime();
                dao.createIfNotExists(monitor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRecentObjectIds() {
        StringBuilder builder = new StringBuilder();
        try {
            List<RecentMonitor> monitors = dao.queryBuilder().orderBy("insetTime", false).limit(30L).where()
                    .eq("holdId", String.valueOf(UserManager.getInstance().getHoldId())).query();
            if (monitors != null && monitors.size() > 0) {
                for (int i = 0; i < monitors.size(); i++) {
                    builder.append(monitors.get(i).objectId + ",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the trailing comma; e.g. ids 12 and 7 give "12,7", and no rows give an empty
        // string.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    }
}
