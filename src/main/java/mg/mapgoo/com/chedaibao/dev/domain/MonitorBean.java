/*
 * Models a paged monitoring result: PageInfoBean carries four page counters and Info holds the
 * per-device InfoBean records. InfoBean is also an ORMLite entity. Every @DatabaseField becomes a
 * column, ID is generated by the database, and a single static Dao is created lazily by getDao,
 * which also creates the table if it is missing. Each new InfoBean records the current user's name
 * when it is constructed. equals and hashCode compare only the device identity fields, so list
 * lookups treat two snapshots of the same device as equal.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.DbHelper;

public class MonitorBean {

    /**
     * Both PageInfo and Info are null until their setters are called, so callers must handle a
     * missing page block or list.
     */
    private PageInfoBean PageInfo;
    private List<InfoBean> Info;

    public PageInfoBean getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(PageInfoBean PageInfo) {
        this.PageInfo = PageInfo;
    }

    public List<InfoBean> getInfo() {
        return Info;
    }

    public void setInfo(List<InfoBean> Info) {
        this.Info = Info;
    }

    /**
     * All four counters are primitive ints, so any that are never set read as 0.
     */
    public static class PageInfoBean {

        private int P;
        private int PCount;
        private int PSize;
        private int Records;

        public int getP() {
            return P;
        }

        public void setP(int P) {
            this.P = P;
        }

        public int getPCount() {
            return PCount;
        }

        public void setPCount(int PCount) {
            this.PCount = PCount;
        }

        public int getPSize() {
            return PSize;
        }

        public void setPSize(int PSize) {
            this.PSize = PSize;
        }

        public int getRecords() {
            return Records;
        }

        public void setRecords(int Records) {
            this.Records = Records;
        }
    }

    /**
     * This class serves both as a data record and as a table row. Primitive columns default to 0
     * or false when unset, and String columns default to null.
     */
    public static class InfoBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
         * field changes, while changing the value makes them fail to deserialize with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 7972659958164257712L;

        /**
         * The database assigns ID on insert, and ORMLite writes it back into the object after
         * create. ID takes no part in equals or hashCode, so a stored copy and an unsaved copy of
         * the same device compare equal.
         */
        @DatabaseField(generatedId = true)
        private int ID;

        /**
         * 是否多车监控
         */

        @DatabaseField
        private boolean isMultiMonitor = false;

        @DatabaseField
        private int DeviceState;
        @DatabaseField
        private String AddrDesc;
        @DatabaseField
        private String AlarmDesc;
        @DatabaseField
        private String DefenseRadius;
        @DatabaseField
        private String DiffDay;
        @DatabaseField
        private int Direct;
        @DatabaseField
        private String DirectSrc;
        @DatabaseField
        private String GPSFlag;
        @DatabaseField
        private String GPSTime;
        @DatabaseField
        private int HoldID;
        @DatabaseField
        private String HoldName;
        @DatabaseField
        private String IMEI;
        @DatabaseField
        private boolean IsAlarm;
        @DatabaseField
        private boolean IsAttention;
        @DatabaseField
        private boolean IsDefences;
        @DatabaseField
        private boolean IsMonitor;
        @DatabaseField
        private boolean IsStop;// 是否是停车 true停车，false运行
        /**
         * Lat and Lon are stored separately from realLat and realLon. Nothing in this class
         * converts one pair into the other, and each setter changes only its own field.
         */
        @DatabaseField
        private double Lat;
        @DatabaseField
        private double Lon;
        @DatabaseField
        private int MDTTypeStatus;
        /**
         * Mileage and TheDayMileage are independent columns, and setting one never updates the
         * other.
         */
        @DatabaseField
        private double Mileage;
        @DatabaseField
        private String ObjectCode;
        @DatabaseField
        private int ObjectID;
        @DatabaseField
        private String ObjectName;
        @DatabaseField
        private String ObjectType;
        @DatabaseField
        private String RcvTime;
        @DatabaseField
        private String RunOrStopDeffTime;
        @DatabaseField
        private String SIM; // 手机号码
        @DatabaseField
        private String Signal;
        @DatabaseField
        private double Speed;
        @DatabaseField
        private String State;
        @DatabaseField
        private String StatusDes;
        @DatabaseField
        private int TransType;
        @DatabaseField
        private double realLat;
        @DatabaseField
        private double realLon;
        @DatabaseField
        private double TheDayMileage;//当天里程
        @DatabaseField
        private String stateInt;//几个数字：用来做状态

        //   数据表对应关系
        private static Dao<InfoBean, String> msgDao = null;

        /**
         * The initializer runs for every new InfoBean, including those ORMLite creates when
         * reading rows. For loaded rows, the stored column value then replaces it, because ORMLite
         * assigns fields after construction. The static msgDao above carries no annotation and is
         * static, so it is never a column.
         */
        @DatabaseField
        private String userName = UserManager.getInstance().getUser().getUsername();

        /**
         * With a null helper this returns null and leaves the cache untouched. The first call with
         * a non-null helper creates the Dao and ensures the table exists. After that, the cached
         * Dao is returned whatever helper is passed. A SQLException is logged and rethrown
         * unchecked. If table creation throws after msgDao was assigned, the field stays set, and
         * later calls return it without repeating the table step.
         */
        public static Dao<InfoBean, String> getDao(DbHelper dbHelper) {
            if (dbHelper == null) {
                return null;
            }
            if (msgDao == null) {
                try {
                    msgDao = dbHelper.getDao(InfoBean.class);
                    TableUtils.createTableIfNotExists(msgDao.getConnectionSource(), InfoBean.class);
                } catch (SQLException e) {
                    Log.e(DbHelper.class.getName(), "Can't userDao", e);
                    throw new RuntimeException(e);
                }
            }
            return msgDao;
        }

        /**
         * An exact getClass match means a subclass instance never equals an InfoBean. Only
         * ObjectID, ObjectName and IMEI are compared, so position, speed and state changes do not
         * affect equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            InfoBean infoBean = (InfoBean) o;

            if (ObjectID != infoBean.ObjectID) return false;
            // A null ObjectName matches only another null ObjectName.
            if (ObjectName != null ? !ObjectName.equals(infoBean.ObjectName) : infoBean.ObjectName != null) return false;
            return IMEI != null ? IMEI.equals(infoBean.IMEI) : infoBean.IMEI == null;
        }

        @Override
        public int hashCode() {
            // This uses ObjectID and IMEI but not ObjectName, which keeps it consistent with
            // equals, since equal objects share both values. For example, ObjectID 5 with a null
            // IMEI gives 31*5+0 = 155.
            int result = ObjectID;
            result = 31 * result + (IMEI != null ? IMEI.hashCode() : 0);
            return result;
        }

        /**
         * isMultiMonitor is a persisted column initialized to false, so rows stored before it was
         * set read back as false.
         */
        public boolean isMultiMonitor() {
            return isMultiMonitor;
        }

        public void setMultiMonitor(boolean multiMonitor) {
            isMultiMonitor = multiMonitor;
        }

        public int getDeviceState() {
            return DeviceState;
        }

        public void setDeviceState(int DeviceState) {
            this.DeviceState = DeviceState;
        }

        public String getAddrDesc() {
            return AddrDesc;
        }

        public void setAddrDesc(String AddrDesc) {
            this.AddrDesc = AddrDesc;
        }

        public String getAlarmDesc() {
            return AlarmDesc;
        }

        public void setAlarmDesc(String AlarmDesc) {
            this.AlarmDesc = AlarmDesc;
        }

        public String getDefenseRadius() {
            return DefenseRadius;
        }

        public void setDefenseRadius(String DefenseRadius) {
            this.DefenseRadius = DefenseRadius;
        }

        public String getDiffDay() {
            return DiffDay;
        }

        public void setDiffDay(String DiffDay) {
            this.DiffDay = DiffDay;
        }

        public int getDirect() {
            return Direct;
        }

        public void setDirect(int Direct) {
            this.Direct = Direct;
        }

        public String getDirectSrc() {
            return DirectSrc;
        }

        public void setDirectSrc(String DirectSrc) {
            this.DirectSrc = DirectSrc;
        }

        public String getGPSFlag() {
            return GPSFlag;
        }

        public void setGPSFlag(String GPSFlag) {
            this.GPSFlag = GPSFlag;
        }

        public String getGPSTime() {
            return GPSTime;
        }

        public void setGPSTime(String GPSTime) {
            this.GPSTime = GPSTime;
        }

        public int getHoldID() {
            return HoldID;
        }

        public void setHoldID(int HoldID) {
            this.HoldID = HoldID;
        }

        public String getHoldName() {
            return HoldName;
        }

        public void setHoldName(String HoldName) {
            this.HoldName = HoldName;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public boolean isIsAlarm() {
            return IsAlarm;
        }

        public void setIsAlarm(boolean IsAlarm) {
            this.IsAlarm = IsAlarm;
        }

        public boolean isIsAttention() {
            return IsAttention;
        }

        public void setIsAttention(boolean IsAttention) {
            this.IsAttention = IsAttention;
        }

        public boolean isIsDefences() {
            return IsDefences;
        }

        public void setIsDefences(boolean IsDefences) {
            this.IsDefences = IsDefences;
        }

        public boolean isIsMonitor() {
            return IsMonitor;
        }

        public void setIsMonitor(boolean IsMonitor) {
            this.IsMonitor = IsMonitor;
        }

        /**
         * IsStop is true for a parked vehicle and false while it is running, as the field comment
         * states. The value is returned exactly as set, with no link to Speed.
         */
        public boolean isIsStop() {
            return IsStop;
        }

        public void setIsStop(boolean IsStop) {
            this.IsStop = IsStop;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getLon() {
            return Lon;
        }

        public void setLon(double Lon) {
            this.Lon = Lon;
        }

        public int getMDTTypeStatus() {
            return MDTTypeStatus;
        }

        public void setMDTTypeStatus(int MDTTypeStatus) {
            this.MDTTypeStatus = MDTTypeStatus;
        }

        public double getMileage() {
            return Mileage;
        }

        public void setMileage(double Mileage) {
            this.Mileage = Mileage;
        }

        public String getObjectCode() {
            return ObjectCode;
        }

        public void setObjectCode(String ObjectCode) {
            this.ObjectCode = ObjectCode;
        }

        public int getObjectID() {
            return ObjectID;
        }

        public void setObjectID(int ObjectID) {
            this.ObjectID = ObjectID;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public void setObjectName(String ObjectName) {
            this.ObjectName = ObjectName;
        }

        public String getObjectType() {
            return ObjectType;
        }

        public void setObjectType(String ObjectType) {
            this.ObjectType = ObjectType;
        }

        public String getRcvTime() {
            return RcvTime;
        }

        public void setRcvTime(String RcvTime) {
            this.RcvTime = RcvTime;
        }

        public String getRunOrStopDeffTime() {
            return RunOrStopDeffTime;
        }

        public void setRunOrStopDeffTime(String RunOrStopDeffTime) {
            this.RunOrStopDeffTime = RunOrStopDeffTime;
        }

        public String getSIM() {
            return SIM;
        }

        public void setSIM(String SIM) {
            this.SIM = SIM;
        }

        public String getSignal() {
            return Signal;
        }

        public void setSignal(String Signal) {
            this.Signal = Signal;
        }

        public double getSpeed() {
            return Speed;
        }

        public void setSpeed(double Speed) {
            this.Speed = Speed;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getStatusDes() {
            return StatusDes;
        }

        public void setStatusDes(String StatusDes) {
            this.StatusDes = StatusDes;
        }

        public double getTheDayMileage() {
            return TheDayMileage;
        }

        public void setTheDayMileage(double theDayMileage) {
            TheDayMileage = theDayMileage;
        }

        public int getTransType() {
            return TransType;
        }

        public void setTransType(int TransType) {
            this.TransType = TransType;
        }

        /**
         * realLat and realLon are plain stored doubles that default to 0.0 when never set.
         */
        public double getRealLat() {
            return realLat;
        }

        public void setRealLat(double realLat) {
            this.realLat = realLat;
        }

        public double getRealLon() {
            return realLon;
        }

        public void setRealLon(double realLon) {
            this.realLon = realLon;
        }

        public String getStateInt() {
            return stateInt;
        }

        public void setStateInt(String stateInt) {
            this.stateInt = stateInt;
        }
    }
}
