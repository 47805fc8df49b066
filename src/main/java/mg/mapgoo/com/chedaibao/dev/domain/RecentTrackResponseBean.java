/*
 * Holds one recent-track reply as plain mutable data: an int error code and a reason string at the
 * top level, plus a ResultBean holding three separate lists of events, track points and summaries.
 * No method here fills, checks or computes anything. Setters store values and getters return them
 * unchanged. Every coordinate, time, speed and mileage in the nested beans is a String, so the
 * caller must parse them for numeric use. Any field or list may be null if it was never set.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class RecentTrackResponseBean {

    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
     */
    private int error;
    private String reason;
    /**
     * Null until setResult is called, so callers must check it before reaching any of the lists.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the reference exactly as given, with no copy and no null check.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Groups three lists that are stored independently; nothing links entry n of one list to entry
     * n of another, and each list may be null or empty on its own.
     */
    public static class ResultBean {
        private List<EventBean> Event;
        private List<InfoBean> Info;
        private List<SumBean> Sum;

        public List<EventBean> getEvent() {
            return Event;
        }

        /**
         * Keeps the caller's list object itself, so adding to or clearing that list afterwards
         * changes what getEvent returns.
         */
        public void setEvent(List<EventBean> Event) {
            this.Event = Event;
        }

        public List<InfoBean> getInfo() {
            return Info;
        }

        public void setInfo(List<InfoBean> Info) {
            this.Info = Info;
        }

        public List<SumBean> getSum() {
            return Sum;
        }

        public void setSum(List<SumBean> Sum) {
            this.Sum = Sum;
        }

        /**
         * One event entry with a position and a residence time, all held as raw strings with no
         * parsing or range check.
         */
        public static class EventBean {

            private String Lat;
            private String Lon;
            private String OrigUpID;
            private String ResidenceTime;

            public String getLat() {
                return Lat;
            }

            public void setLat(String Lat) {
                this.Lat = Lat;
            }

            public String getLon() {
                return Lon;
            }

            public void setLon(String Lon) {
                this.Lon = Lon;
            }

            public String getOrigUpID() {
                return OrigUpID;
            }

            public void setOrigUpID(String OrigUpID) {
                this.OrigUpID = OrigUpID;
            }

            public String getResidenceTime() {
                return ResidenceTime;
            }

            public void setResidenceTime(String ResidenceTime) {
                this.ResidenceTime = ResidenceTime;
            }
        }

        /**
         * One track point with thirteen values, all of them strings, including Speed, Mileage and
         * Direct. Nothing here range-checks them or converts them to numbers.
         */
        public static class InfoBean {

            private String Direct;
            private String GPSFlag;
            private String GPSTime;
            private String Lat;
            private String Lon;
            private String Mileage;
            private String OilNum;
            private String RcvTime;
            private String Speed;
            private String StatusDes;
            private String TransType;
            /**
             * These two fields are the only lowercase ones in this class; their accessors follow
             * the same plain get/set pattern as the capitalized fields.
             */
            private String gpsSignal;
            private String voltage;

            public String getVoltage() {
                return voltage;
            }

            public void setVoltage(String voltage) {
                this.voltage = voltage;
            }

            public String getGpsSignal() {
                return gpsSignal;
            }

            public void setGpsSignal(String gpsSignal) {
                this.gpsSignal = gpsSignal;
            }

            public String getDirect() {
                return Direct;
            }

            public void setDirect(String Direct) {
                this.Direct = Direct;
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

            public String getLat() {
                return Lat;
            }

            public void setLat(String Lat) {
                this.Lat = Lat;
            }

            public String getLon() {
                return Lon;
            }

            /**
             * Accepts any string, including null or non-numeric text; the value is only stored.
             */
            public void setLon(String Lon) {
                this.Lon = Lon;
            }

            public String getMileage() {
                return Mileage;
            }

            public void setMileage(String Mileage) {
                this.Mileage = Mileage;
            }

            public String getOilNum() {
                return OilNum;
            }

            public void setOilNum(String OilNum) {
                this.OilNum = OilNum;
            }

            public String getRcvTime() {
                return RcvTime;
            }

            public void setRcvTime(String RcvTime) {
                this.RcvTime = RcvTime;
            }

            public String getSpeed() {
                return Speed;
            }

            public void setSpeed(String Speed) {
                this.Speed = Speed;
            }

            public String getStatusDes() {
                return StatusDes;
            }

            public void setStatusDes(String StatusDes) {
                this.StatusDes = StatusDes;
            }

            public String getTransType() {
                return TransType;
            }

            public void setTransType(String TransType) {
                this.TransType = TransType;
            }
        }

        /**
         * One summary entry whose seven values, such as AvgSpeed, TotalMileage and the start and
         * end times, are strings passed in and out unchanged. Any sum, comparison or derived
         * figure has to parse them first, because this class derives nothing.
         */
        public static class SumBean {

            private String AvgSpeed;
            private String EndAddress;
            private String EndTime;
            private String StartAddress;
            private String StartTime;
            private String TotalMileage;
            private String TotalTimes;

            public String getAvgSpeed() {
                return AvgSpeed;
            }

            public void setAvgSpeed(String AvgSpeed) {
                this.AvgSpeed = AvgSpeed;
            }

            public String getEndAddress() {
                return EndAddress;
            }

            public void setEndAddress(String EndAddress) {
                this.EndAddress = EndAddress;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getStartAddress() {
                return StartAddress;
            }

            public void setStartAddress(String StartAddress) {
                this.StartAddress = StartAddress;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public String getTotalMileage() {
                return TotalMileage;
            }

            public void setTotalMileage(String TotalMileage) {
                this.TotalMileage = TotalMileage;
            }

            public String getTotalTimes() {
                return TotalTimes;
            }

            public void setTotalTimes(String TotalTimes) {
                this.TotalTimes = TotalTimes;
            }
        }
    }
}
