/*
 * Holds a response made of an int error, a String reason and a list of ResultBean entries. Each
 * entry describes one station with an id, a name, a type and two separate longitude/latitude
 * pairs. The classes are plain containers: setters store what they are given and getters return it
 * unchanged, with no checks.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class EydPoi {

    private int error;
    private String reason;
    /**
     * Null until setResult is called, so a caller that iterates it must handle null as well as an
     * empty list.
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

    public static class ResultBean {

        private int StationID;
        private String StationName;
        private double Lon;
        private double Lat;
        /**
         * Kept apart from Lon and Lat. The accessors for this pair are getBLon/setBLon and
         * getBLat/setBLat, so the capital B comes from the bean naming, not from the field.
         */
        private double bLon;
        private double bLat;
        private int stationType;

        public int getStationID() {
            return StationID;
        }

        public void setStationID(int StationID) {
            this.StationID = StationID;
        }

        public String getStationName() {
            return StationName;
        }

        public void setStationName(String StationName) {
            this.StationName = StationName;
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

        public int getStationType() {
            return stationType;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }
    }
}
