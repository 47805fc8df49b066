/*
 * Holds only the list of nearby points, with no error or reason fields. Each point gives a name
 * and a latitude and longitude as doubles.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Double-mortgage points near a location, drawn as markers on the map. */
public class LocationGetDoublePointResponseBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String poiname;
        /**
         * lat and lng default to 0.0 when they are not set, because they are primitive doubles.
         */
        private double lat;
        private double lng;

        public String getPoiname() {
            return poiname;
        }

        public void setPoiname(String poiname) {
            this.poiname = poiname;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
