/*
 * Holds one page of the double-mortgage point list. It has an error code and a reason, plus a
 * result with that page's points, the total page count and the current page number.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** One page of the double-mortgage point list. */
public class DoublePointResponseBean {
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
         * This stays null until it is set, so check it before adding the points to the list.
         */
        private List<DoublePointInfoBean> info;
        /**
         * Compare this with p to see whether more pages follow: p 2 with totalPage 3 leaves one
         * more page, and p 3 with totalPage 3 leaves none.
         */
        private int totalPage;
        private int p;//当前页码

        public List<DoublePointInfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<DoublePointInfoBean> info) {
            this.info = info;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getP() {
            return p;
        }

        public void setP(int p) {
            this.p = p;
        }
    }
}
