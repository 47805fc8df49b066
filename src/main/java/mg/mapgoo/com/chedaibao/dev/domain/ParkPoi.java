/*
 * Lists parking points as result items, each pairing a start time and a period, both strings, with
 * a Baidu latitude and longitude held as doubles.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Parking points along a played-back track, in Baidu coordinates. */
public class ParkPoi {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String startTime;
        /**
         * Primitive doubles, so a point without coordinates reads as 0.0, 0.0 instead of null.
         */
        private double bdlat;
        private double bdlon;
        /**
         * Kept as the reply's string; it is not converted to a number here.
         */
        private String period;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public double getBdlat() {
            return bdlat;
        }

        public void setBdlat(double bdlat) {
            this.bdlat = bdlat;
        }

        public double getBdlon() {
            return bdlon;
        }

        public void setBdlon(double bdlon) {
            this.bdlon = bdlon;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }
}
