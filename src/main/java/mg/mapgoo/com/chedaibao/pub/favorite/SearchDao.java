/*
 * Stores search history as SearchBean rows through a shared ORMLite DAO. Access goes through a
 * lazily created singleton whose constructor loads the static dao on first use. Writes and deletes
 * print and swallow SQL errors, and queryByUser returns an empty list on failure.
 */
package mg.mapgoo.com.chedaibao.pub.favorite;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;

/**
 * 搜索记录
 */
public class SearchDao {
    private static SearchDao instance;
    private static Dao<SearchBean, String> dao;

    private SearchDao() {
        if (dao == null) {
            dao = SearchBean.getDao(CDBApplication.getDatabaseHelper());
        }
    }

    public static SearchDao getInstance() {
        if (instance == null) {
            instance = new SearchDao();
        }
        return instance;
    }

    public void save(SearchBean search) {
        try {
            // Inserts only if no row with the same id exists; otherwise the stored row is left as
            // it is.
            dao.createIfNotExists(search);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void remove(SearchBean search) {
        try {
            dao.delete(search);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户查询搜索记录
     */
    public List<SearchBean> queryByUser(String userName) {
        List<SearchBean> results = new ArrayList<SearchBean>();
        try {
            // Filtered on userName and sorted by the ID column in descending order; no match gives
            // an empty list.
            results = dao.queryBuilder().orderBy("ID", false).where().eq("userName", userName).query();
            Log.v("querySearchBean", "查询所有的SearchBean  +++ " + results.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 删除所有SearchBean
     */
    public void clearAll() {
        try {
            // Clears the search history of every user, not only one.
            int rows = TableUtils.clearTable(dao.getConnectionSource(), SearchBean.class);
            Log.v("clearSearchBean", "清空clearSearchBean  +++ " + rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
