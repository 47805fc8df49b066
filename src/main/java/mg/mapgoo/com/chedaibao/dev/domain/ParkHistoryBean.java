/*
 * Holds a parking-history reply: an int error code and reason text wrap a result that lists stops
 * as InfoBean items and gives the page count in PageInfoBean. Start time and minute span stay
 * strings, so any arithmetic on the span must parse it first.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** One page of a vehicle's parking history. */
public class ParkHistoryBean {
    /**
     * A primitive int, so a reply without an error field leaves it at 0.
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
         * Null unless set; the stops and the page count arrive as separate members of result.
         */
        private List<InfoBean> info;
        private PageInfoBean pageInfo;

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        /** One stop: when it began and how long it lasted. */
        public static class InfoBean {
            private String startTime;
            private String minuteSpan;

            /**
             * Leaves both start time and minute span null.
             */
            public InfoBean() {
            }

            /**
             * Sets only the start time; minuteSpan stays null until setMinuteSpan is called.
             */
            public InfoBean(String startTime) {
                this.startTime = startTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getMinuteSpan() {
                return minuteSpan;
            }

            public void setMinuteSpan(String minuteSpan) {
                this.minuteSpan = minuteSpan;
            }
        }

        public static class PageInfoBean {
            private int pCount;//总页数

            public int getPCount() {
                return pCount;
            }

            public void setPCount(int pCount) {
                this.pCount = pCount;
            }
        }
    }
}
