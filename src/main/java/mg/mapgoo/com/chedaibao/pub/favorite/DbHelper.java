/*
 * Creates one ORMLite table per class that getTables returns. On a version change it drops all of
 * those tables and builds them again, so local rows do not survive an upgrade.
 */
package mg.mapgoo.com.chedaibao.pub.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor;

/**
 * The app's local database of cars: the cars monitored together and the recently monitored ones.
 * An upgrade drops the tables and creates them anew.
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {

    public DbHelper(Context context, String databaseName, int databaseVersion) {
        // Passes null as the cursor factory, so SQLite's default is used.
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 本地保存的表
     */
    protected Class<?>[] getTables() {
        // Subclasses override this to add tables. Both creation and upgrade loop over this list,
        // so a table missing from it is never dropped or created.
        return new Class<?>[]{MonitorBean.InfoBean.class, RecentMonitor.class};
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : getTables()) {
                // A table that already exists is left as it is instead of causing an error.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The overridden method cannot throw the checked SQLException, so it is wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : getTables()) {
                // The true flag ignores errors, so a table that was never created does not stop
                // the upgrade. The old and new version numbers are not used.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates the tables that were just dropped, which leaves them empty.
        onCreate(database, connectionSource);
    }
}
