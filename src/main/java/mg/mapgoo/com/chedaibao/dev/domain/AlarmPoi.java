/*
 * Wraps an alarm-detail response: an error code, a reason text and a list of ResultBean records,
 * each describing one alarm event with its identifiers, times, two coordinate pairs, speed, signal
 * levels, mileage and area bounds. Every method is a plain getter or setter, so values come back
 * exactly as set, with no validation or conversion. Several record fields are typed Object and
 * keep whatever value the filling code supplies, so readers must check the runtime type before
 * casting.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class AlarmPoi {

    /**
     * Nothing here links error to reason or to result; an unset error reads as 0 and an unset
     * reason as null.
     */
    private int error;
    private String reason;

    /**
     * result stays null until setResult is called, so callers must handle null as well as an empty
     * list; the getter returns the stored list itself.
     */
    private List<ResultBean> result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One alarm record; static so it can be instantiated on its own.
     */
    public static class ResultBean {
        /**
         * RecID, ObjectID, AlarmID, AlarmTypeID and HoldID are independent ints; no uniqueness or
         * relation between them is enforced here.
         */
        private int RecID;
        private int ObjectID;
        /**
         * The String AlarmType and AlarmDesc sit beside the int AlarmTypeID, and nothing keeps the
         * three consistent.
         */
        private String AlarmType;
        private String AlarmDesc;
        /**
         * RcvTime, GPSTime and CreateDate are raw Strings; none is parsed, so a malformed time is
         * stored without error.
         */
        private String RcvTime;
        /**
         * Two coordinate pairs, Lon/Lat and bLon/bLat, are stored separately, and nothing converts
         * one into the other, so changing one pair leaves the other as it was.
         */
        private double Lon;
        private double Lat;
        private double bLon;
        private double bLat;
        /**
         * Speed, Mileage and Direct carry no unit or range check.
         */
        private double Speed;
        private int GPSFlag;
        private int Direct;
        private String GPSTime;
        /**
         * MDTStatus and StatusDes are Object, so a caller must test the runtime type before
         * casting, or a ClassCastException follows.
         */
        private Object MDTStatus;
        private Object StatusDes;
        private double Mileage;
        private int AlarmID;
        private int AlarmTypeID;
        private int HoldID;
        /**
         * Signal levels are plain ints with no range enforced.
         */
        private int GPSSignal;
        private int GSMSignal;
        private String Cur_Location;
        /**
         * DefenseRadius and the four Min/Max bounds are independent; nothing ensures a minimum is
         * not above its maximum.
         */
        private int DefenseRadius;
        private double MinLat;
        private double MinLon;
        private double MaxLat;
        private double MaxLon;
        private String CreateDate;
        /**
         * isRead is an int rather than a boolean, so any integer value is accepted and returned.
         */
        private int isRead;
        private int PolygonType;
        /**
         * PolygonName is Object while PolygonType and PolygonID are ints, so only the name needs a
         * type check before use.
         */
        private Object PolygonName;
        private int PolygonID;
        /**
         * Unlike the surrounding fields, objectName starts in lowercase, and it is typed Object;
         * any reflection-based binding that matches by field name looks for exactly this spelling.
         */
        private Object objectName;
        /**
         * Typed Object, so a list of polygon data is kept in whatever form the filling code built,
         * and callers must inspect it before iterating.
         */
        private Object CenterPolygonList;

        public int getRecID() {
            return RecID;
        }

        public void setRecID(int RecID) {
            this.RecID = RecID;
        }

        public int getObjectID() {
            return ObjectID;
        }

        public void setObjectID(int ObjectID) {
            this.ObjectID = ObjectID;
        }

        public String getAlarmType() {
            return AlarmType;
        }

        public void setAlarmType(String AlarmType) {
            this.AlarmType = AlarmType;
        }

        public String getAlarmDesc() {
            return AlarmDesc;
        }

        public void setAlarmDesc(String AlarmDesc) {
            this.AlarmDesc = AlarmDesc;
        }

        public String getRcvTime() {
            return RcvTime;
        }

        public void setRcvTime(String RcvTime) {
            this.RcvTime = RcvTime;
        }

        public double getLon() {
            return Lon;
        }

        public void setLon(double Lon) {
            this.Lon = Lon;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        /**
         * The accessor names capitalise the B, while the fields themselves are bLon and bLat;
         * binding by field name uses the lowercase spelling.
         */
        public double getBLon() {
            return bLon;
        }

        public void setBLon(double bLon) {
            this.bLon = bLon;
        }

        public double getBLat() {
            return bLat;
        }

        public void setBLat(double bLat) {
            this.bLat = bLat;
        }

        public double getSpeed() {
            return Speed;
        }

        public void setSpeed(double Speed) {
            this.Speed = Speed;
        }

        public int getGPSFlag() {
            return GPSFlag;
        }

        public void setGPSFlag(int GPSFlag) {
            this.GPSFlag = GPSFlag;
        }

        public int getDirect() {
            return Direct;
        }

        public void setDirect(int Direct) {
            this.Direct = Direct;
        }

        public String getGPSTime() {
            return GPSTime;
        }

        public void setGPSTime(String GPSTime) {
            this.GPSTime = GPSTime;
        }

        public Object getMDTStatus() {
            return MDTStatus;
        }

        public void setMDTStatus(Object MDTStatus) {
            this.MDTStatus = MDTStatus;
        }

        public Object getStatusDes() {
            return StatusDes;
        }

        public void setStatusDes(Object StatusDes) {
            this.StatusDes = StatusDes;
        }

        public double getMileage() {
            return Mileage;
        }

        public void setMileage(double Mileage) {
            this.Mileage = Mileage;
        }

        public int getAlarmID() {
            return AlarmID;
        }

        public void setAlarmID(int AlarmID) {
            this.AlarmID = AlarmID;
        }

        public int getAlarmTypeID() {
            return AlarmTypeID;
        }

        public void setAlarmTypeID(int AlarmTypeID) {
            this.AlarmTypeID = AlarmTypeID;
        }

        public int getHoldID() {
            return HoldID;
        }

        public void setHoldID(int HoldID) {
            this.HoldID = HoldID;
        }

        public int getGPSSignal() {
            return GPSSignal;
        }

        public void setGPSSignal(int GPSSignal) {
            this.GPSSignal = GPSSignal;
        }

        public int getGSMSignal() {
            return GSMSignal;
        }

        public void setGSMSignal(int GSMSignal) {
            this.GSMSignal = GSMSignal;
        }

        public String getCur_Location() {
            return Cur_Location;
        }

        public void setCur_Location(String Cur_Location) {
            this.Cur_Location = Cur_Location;
        }

        public int getDefenseRadius() {
            return DefenseRadius;
        }

        public void setDefenseRadius(int DefenseRadius) {
            this.DefenseRadius = DefenseRadius;
        }

        public double getMinLat() {
            return MinLat;
        }

        public void setMinLat(double MinLat) {
            this.MinLat = MinLat;
        }

        public double getMinLon() {
            return MinLon;
        }

        public void setMinLon(double MinLon) {
            this.MinLon = MinLon;
        }

        public double getMaxLat() {
            return MaxLat;
        }

        public void setMaxLat(double MaxLat) {
            this.MaxLat = MaxLat;
        }

        public double getMaxLon() {
            return MaxLon;
        }

        public void setMaxLon(double MaxLon) {
            this.MaxLon = MaxLon;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        /**
         * Returns the raw int, so callers decide which values count as read.
         */
        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getPolygonType() {
            return PolygonType;
        }

        public void setPolygonType(int PolygonType) {
            this.PolygonType = PolygonType;
        }

        public Object getPolygonName() {
            return PolygonName;
        }

        public void setPolygonName(Object PolygonName) {
            this.PolygonName = PolygonName;
        }

        public int getPolygonID() {
            return PolygonID;
        }

        public void setPolygonID(int PolygonID) {
            this.PolygonID = PolygonID;
        }

        public Object getObjectName() {
            return objectName;
        }

        public void setObjectName(Object objectName) {
            this.objectName = objectName;
        }

        public Object getCenterPolygonList() {
            return CenterPolygonList;
        }

        public void setCenterPolygonList(Object CenterPolygonList) {
            this.CenterPolygonList = CenterPolygonList;
        }
    }
}
