/*
 * Wraps a stop reply: an int error code and reason text around a result that pairs a list of stop
 * details with one home-and-working-place record.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** A day's stops of a vehicle with its home and work places. */
public class ParkResponseBean {
    /**
     * Defaults to 0 when the reply leaves it out, since it is a primitive int.
     */
    private int error;
    private String reason;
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

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Each stays null unless set, so readers must allow for a result with no stop list or no
         * home-and-working-place record.
         */
        private List<ListStopDetailBean> listStopDetail;
        private HomeWorkingPlaceBean homeWorkingPlace;

        public List<ListStopDetailBean> getListStopDetail() {
            return listStopDetail;
        }

        public void setListStopDetail(List<ListStopDetailBean> listStopDetail) {
            this.listStopDetail = listStopDetail;
        }

        public HomeWorkingPlaceBean getHomeWorkingPlace() {
            return homeWorkingPlace;
        }

        public void setHomeWorkingPlace(HomeWorkingPlaceBean homeWorkingPlace) {
            this.homeWorkingPlace = homeWorkingPlace;
        }
    }
}
