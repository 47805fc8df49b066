/*
 * Holds a travel record as one summary object and a list of per-trip detail objects. Both parts
 * are static nested classes, so they can be built without an outer instance, and the outer bean
 * only links them. Every value in both nested classes is a String, so any arithmetic on distances,
 * fuel or speeds needs parsing first. The getters return the stored references, so a caller that
 * changes a returned object or list changes this bean's data.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class TravelRecordBean {

    /**
     * Null until setTravelStatis is called; no default object is created.
     */
    private TravelStatisBean travelStatis;

    /**
     * Null until set; a caller iterating it must check for null, and an empty list and a missing
     * list are kept distinct.
     */
    private List<TravelDeltailsBean> travelDeltails;

    public TravelStatisBean getTravelStatis() {
        return travelStatis;
    }

    public void setTravelStatis(TravelStatisBean travelStatis) {
        this.travelStatis = travelStatis;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it are seen by every holder of
     * this bean.
     */
    public List<TravelDeltailsBean> getTravelDeltails() {
        return travelDeltails;
    }

    public void setTravelDeltails(List<TravelDeltailsBean> travelDeltails) {
        this.travelDeltails = travelDeltails;
    }

    /**
     * Summary values for the whole record; the fields keep the capitalised spelling Mileages and
     * Oils, and the accessors map them to getMileages and getOils.
     */
    public static class TravelStatisBean {
        /**
         * Four Strings with no defaults, so each getter returns null until its setter runs.
         */
        private String Mileages;
        private String Oils;
        private String avgOils;
        private String avgSpeed;

        public String getMileages() {
            return Mileages;
        }

        /**
         * The parameter has exactly the field's name, so this. is needed to write the field rather
         * than reassign the parameter.
         */
        public void setMileages(String Mileages) {
            this.Mileages = Mileages;
        }

        public String getOils() {
            return Oils;
        }

        public void setOils(String Oils) {
            this.Oils = Oils;
        }

        public String getAvgOils() {
            return avgOils;
        }

        public void setAvgOils(String avgOils) {
            this.avgOils = avgOils;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }
    }

    /**
     * One entry per trip, holding 25 String fields: trip-level values plus a start point and a
     * stop point, each point kept as time, latitude, longitude and address.
     */
    public static class TravelDeltailsBean {
        private String TravelPeriod;
        private String TravelAvgOil;
        private String Distance;
        private String TravelID;
        private String TravelMileage;
        private String TravelOil;
        /**
         * AvgSpeed here and avgSpeed in TravelStatisBean are separate fields; nothing in this file
         * derives one from the other.
         */
        private String AvgSpeed;
        private String Celerate;
        private String Decelerate;
        private String StaticImg;
        private String IncludeSay;
        private String TotalTime;
        private String MaxSpeed;
        private String OverSpeed;
        private String Enabled;
        private String StartTime;
        /**
         * Start and stop positions are separate latitude and longitude Strings; nothing checks
         * that a pair is complete, so one may be null while the other is set.
         */
        private String StartLat;
        private String StartLon;
        private String StartAddress;
        private String StopTime;
        private String StopLat;
        private String StopLon;
        private String StopAddress;
        private String StopAcc;
        private String TravelStopPeriod;

        public String getTravelStopPeriod() {
            return TravelStopPeriod;
        }

        /**
         * Unlike the other setters, the parameter is lower camel case, so it does not shadow the
         * field and the plain assignment writes TravelStopPeriod.
         */
        public void setTravelStopPeriod(String travelStopPeriod) {
            TravelStopPeriod = travelStopPeriod;
        }

        public String getTravelPeriod() {
            return TravelPeriod;
        }

        public void setTravelPeriod(String TravelPeriod) {
            this.TravelPeriod = TravelPeriod;
        }

        public String getTravelAvgOil() {
            return TravelAvgOil;
        }

        public void setTravelAvgOil(String TravelAvgOil) {
            this.TravelAvgOil = TravelAvgOil;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String Distance) {
            this.Distance = Distance;
        }

        /**
         * TravelID is the only identifier in an entry; nothing here enforces that IDs in the list
         * are unique, so duplicates are kept as given.
         */
        public String getTravelID() {
            return TravelID;
        }

        public void setTravelID(String TravelID) {
            this.TravelID = TravelID;
        }

        public String getTravelMileage() {
            return TravelMileage;
        }

        public void setTravelMileage(String TravelMileage) {
            this.TravelMileage = TravelMileage;
        }

        public String getTravelOil() {
            return TravelOil;
        }

        public void setTravelOil(String TravelOil) {
            this.TravelOil = TravelOil;
        }

        public String getAvgSpeed() {
            return AvgSpeed;
        }

        public void setAvgSpeed(String AvgSpeed) {
            this.AvgSpeed = AvgSpeed;
        }

        public String getCelerate() {
            return Celerate;
        }

        public void setCelerate(String Celerate) {
            this.Celerate = Celerate;
        }

        public String getDecelerate() {
            return Decelerate;
        }

        public void setDecelerate(String Decelerate) {
            this.Decelerate = Decelerate;
        }

        public String getStaticImg() {
            return StaticImg;
        }

        public void setStaticImg(String StaticImg) {
            this.StaticImg = StaticImg;
        }

        public String getIncludeSay() {
            return IncludeSay;
        }

        public void setIncludeSay(String IncludeSay) {
            this.IncludeSay = IncludeSay;
        }

        public String getTotalTime() {
            return TotalTime;
        }

        public void setTotalTime(String TotalTime) {
            this.TotalTime = TotalTime;
        }

        public String getMaxSpeed() {
            return MaxSpeed;
        }

        public void setMaxSpeed(String MaxSpeed) {
            this.MaxSpeed = MaxSpeed;
        }

        public String getOverSpeed() {
            return OverSpeed;
        }

        public void setOverSpeed(String OverSpeed) {
            this.OverSpeed = OverSpeed;
        }

        public String getEnabled() {
            return Enabled;
        }

        public void setEnabled(String Enabled) {
            this.Enabled = Enabled;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getStartLat() {
            return StartLat;
        }

        public void setStartLat(String StartLat) {
            this.StartLat = StartLat;
        }

        public String getStartLon() {
            return StartLon;
        }

        public void setStartLon(String StartLon) {
            this.StartLon = StartLon;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setStartAddress(String StartAddress) {
            this.StartAddress = StartAddress;
        }

        public String getStopTime() {
            return StopTime;
        }

        public void setStopTime(String StopTime) {
            this.StopTime = StopTime;
        }

        public String getStopLat() {
            return StopLat;
        }

        public void setStopLat(String StopLat) {
            this.StopLat = StopLat;
        }

        public String getStopLon() {
            return StopLon;
        }

        public void setStopLon(String StopLon) {
            this.StopLon = StopLon;
        }

        public String getStopAddress() {
            return StopAddress;
        }

        public void setStopAddress(String StopAddress) {
            this.StopAddress = StopAddress;
        }

        public String getStopAcc() {
            return StopAcc;
        }

        public void setStopAcc(String StopAcc) {
            this.StopAcc = StopAcc;
        }
    }
}
