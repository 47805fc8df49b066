package mg.mapgoo.com.chedaibao.pub.favorite;

import android.content.Context;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;

/**
 * The database the application opens (CDBApplication.getDatabaseHelper): the car tables of
 * DbHelper plus the search records.
 */
public class DatabaseHelper extends DbHelper {
    private static final String DATABASE_NAME = "chedaibao.db";
    /**
     * Raising this makes DbHelper.onUpgrade drop and recreate every table in getTables, losing
     * stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    protected Class<?>[] getTables() {
        // The car tables of DbHelper plus SearchBean.
        return new Class<?>[]{MonitorBean.InfoBean.class, RecentMonitor.class, SearchBean.class};
    }
}
