/*
 * Carries a monitoring listing as one list of InfoBean entries, each describing a single monitored
 * object: identifiers, holder, position, motion, alarm and defence flags, times and status text.
 * The outer class only stores and returns the list reference. InfoBean is a flat set of fields,
 * each with one getter and one setter and no logic. Many values here are typed rather than
 * strings: coordinates, speed and mileage are doubles, the IDs and direction are ints, and the
 * flags are booleans. So unset values read as 0, 0.0 or false, not null.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class RecntorMonitorBean {

    /**
     * Null until setInfo runs; the list is held by reference, not copied.
     */
    private List<InfoBean> Info;

    public List<InfoBean> getInfo() {
        return Info;
    }

    public void setInfo(List<InfoBean> Info) {
        this.Info = Info;
    }

    /**
     * Every field passes through its getter and setter unchanged; no field is derived from
     * another, and no value is validated or bounded.
     */
    public static class InfoBean {

        private String AddrDesc;
        private String AlarmDesc;
        private String DefenseRadius;
        private String DiffDay;
        /**
         * Direction is held as an int next to DirectSrc, a separate string; no code here keeps the
         * two in agreement.
         */
        private int Direct;
        private String DirectSrc;
        private String GPSFlag;
        private String GPSTime;
        private int HoldID;
        private String HoldName;
        private String IMEI;
        /**
         * These five flags default to false, so a bean whose flags were never set reads as false
         * on every one of them.
         */
        private boolean IsAlarm;
        private boolean IsAttention;
        private boolean IsDefences;
        private boolean IsMonitor;
        private boolean IsStop;
        /**
         * Lat and Lon default to 0.0, so an unset position cannot be told apart from the
         * coordinates 0.0, 0.0.
         */
        private double Lat;
        private double Lon;
        private int MDTTypeStatus;
        /**
         * Mileage and TheDayMileage are independent doubles; neither is computed from the other
         * here.
         */
        private double Mileage;
        private String ObjectCode;
        /**
         * ObjectID is an int here, while several request beans carry the same kind of ID as a
         * String, so values moving between them need converting.
         */
        private int ObjectID;
        private String ObjectName;
        private String ObjectType;
        private String RcvTime;
        private String RunOrStopDeffTime;
        private String SIM;
        private String Signal;
        private double Speed;
        /**
         * State and stateInt are two separate strings; nothing converts or syncs one into the
         * other.
         */
        private String State;
        private String StatusDes;
        private double TheDayMileage;
        private int TransType;
        /**
         * realLat and realLon form a second coordinate pair, kept apart from Lat and Lon; setting
         * one pair never updates the other.
         */
        private double realLat;
        private double realLon;
        private String stateInt;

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

        /**
         * The boolean accessors use the is-prefix form, so the IsAlarm flag is read through
         * isIsAlarm and written through setIsAlarm.
         */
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

        public boolean isIsStop() {
            return IsStop;
        }

        public void setIsStop(boolean IsStop) {
            this.IsStop = IsStop;
        }

        public double getLat() {
            return Lat;
        }

        /**
         * Accepts any double, including NaN or values outside the normal degree range; no bounds
         * are enforced.
         */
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

        public void setTheDayMileage(double TheDayMileage) {
            this.TheDayMileage = TheDayMileage;
        }

        public int getTransType() {
            return TransType;
        }

        public void setTransType(int TransType) {
            this.TransType = TransType;
        }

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
