/*
 * Represents one selectable object entry stored through ORMLite, each row stamped with the current
 * user's name and keyed by a database-generated ID. The static getDao lazily creates and caches a
 * single DAO for the class and creates the table if needed, so it must be called before any
 * storage happens. Equality and hashing use only ObjectID and IMEI, so duplicate checks ignore the
 * row ID, the user name and the selection state.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;

import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.DatabaseHelper;

public class SearchBean implements Serializable {

    private static final long serialVersionUID = 7972659958164257712L;
    private static Dao<SearchBean, String> msgDao = null;
    @DatabaseField(generatedId = true)
    private int ID;
    @DatabaseField
    private String userName = UserManager.getInstance().getUser().getUsername();
    @DatabaseField
    private boolean isSelected = false;
    @DatabaseField
    private int ObjectID;
    @DatabaseField
    private String ObjectName;
    @DatabaseField
    private String IMEI;
    @DatabaseField
    private String HoldName;

    public SearchBean() {

    }

    public SearchBean(int ID, int objectID, boolean isSelected, String objectName, String IMEI, String holdName) {
        this.ID = ID;
        this.ObjectID = objectID;
        this.isSelected = isSelected;
        this.ObjectName = objectName;
        this.IMEI = IMEI;
        this.HoldName = holdName;
    }

   /**
    * Returns null for a null helper without caching anything. Otherwise the first call builds the
    * DAO and ensures the table exists. Later calls return the cached DAO whichever helper they
    * pass. An SQLException is logged and rethrown as an unchecked RuntimeException.
    */
   public static Dao<SearchBean, String> getDao(DatabaseHelper helper) {
        if (helper == null)
            return null;
        else if (msgDao == null) {
            try {
                msgDao = helper.getDao(SearchBean.class);
                TableUtils.createTableIfNotExists(msgDao.getConnectionSource(), SearchBean.class);
            } catch (SQLException e) {
                Log.e(DatabaseHelper.class.getName(), "Can't userDao", e);
                throw new RuntimeException(e);
            }
        }
        return msgDao;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getisSelected() {
        return isSelected;
    }

    public void setisSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getObjectID() {
        return ObjectID;
    }

    public void setObjectID(int objectID) {
        ObjectID = objectID;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getHoldName() {
        return HoldName;
    }

    public void setHoldName(String holdName) {
        HoldName = holdName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchBean that = (SearchBean) o;

        // For example, two beans with ObjectID 5 and both IMEI null are equal even when their IDs,
        // names or selection differ.
        if (ObjectID != that.ObjectID) return false;
        return IMEI != null ? IMEI.equals(that.IMEI) : that.IMEI == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so ObjectID 5 with a null IMEI hashes to 31 * 5 + 0
        // = 155.
        int result = ObjectID;
        result = 31 * result + (IMEI != null ? IMEI.hashCode() : 0);
        return result;
    }
}
