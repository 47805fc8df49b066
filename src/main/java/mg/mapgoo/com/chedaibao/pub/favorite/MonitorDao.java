/*
 * Stores vehicles chosen for simultaneous monitoring as MonitorBean.InfoBean rows through one
 * ORMLite DAO. getInstance lazily creates the single instance, and its constructor fills the
 * shared static dao from the app's database helper. Every method therefore needs getInstance to
 * have run first. SQL errors are printed and swallowed: queries then return an empty list and
 * deleteByImei returns 0.
 */
package mg.mapgoo.com.chedaibao.pub.favorite;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;

/**
 * 同时监控
 */
public class MonitorDao {
    private static MonitorDao instance;
    /**
     * Static and filled only once, so later constructor calls reuse the same DAO.
     */
    private static Dao<MonitorBean.InfoBean, String> dao;

    private MonitorDao() {
        if (dao == null) {
            dao = MonitorBean.InfoBean.getDao(CDBApplication.getDatabaseHelper());
        }
    }

    public static MonitorDao getInstance() {
        if (instance == null) {
            instance = new MonitorDao();
        }
        return instance;
    }

    /**
     * Marks the bean as a multi-monitor entry before inserting; createIfNotExists leaves an
     * existing row with the same id untouched.
     */
    public void save(MonitorBean.InfoBean monitor) {
        try {
            monitor.setMultiMonitor(true);
            dao.createIfNotExists(monitor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(MonitorBean.InfoBean monitor) {
        try {
            monitor.setMultiMonitor(true);
            // The row is matched by the bean's id column.
            dao.delete(monitor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户查找车辆
     */
    public List<MonitorBean.InfoBean> queryByUser(String userName) {
        List<MonitorBean.InfoBean> results = new ArrayList<MonitorBean.InfoBean>();
        try {
            // Sorted by the ID column in descending order; a user with no rows gets an empty list.
            results = dao.queryBuilder().orderBy("ID", false).where().eq("userName", userName).query();
            Log.v("InfoBean", "查询所有的MonitorBean.InfoBean  +++ " + results.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 根据IMEI查找车辆
     */
    public List<MonitorBean.InfoBean> queryByImei(String imei) {
        List<MonitorBean.InfoBean> results = new ArrayList<MonitorBean.InfoBean>();
        try {
            results = dao.queryBuilder().orderBy("ID", false).where().eq("IMEI", imei).query();
            Log.v("InfoBean", "查询所有的MonitorBean.InfoBean  +++ " + results.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 根据IMEI删除车辆
     */
    public int deleteByImei(String imei) {
        int result = 0;
        try {
            DeleteBuilder<MonitorBean.InfoBean, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("IMEI", imei);
            // Returns the number of rows removed, which is 0 when no row has that IMEI.
            result = deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 删除所有MonitorBean.InfoBean
     */
    public void clearAll() {
        try {
            // clearTable removes the rows of every user, not only the current one.
            int rows = TableUtils.clearTable(dao.getConnectionSource(), MonitorBean.InfoBean.class);
            Log.v("InfoBean", "清空clearMonitorBean.InfoBean  +++ " + rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
