/*
 * Holds the out-of-province alarm reply as plain fields: result carries the page's alarms, each
 * with vehicle name, address and GPS time kept as the strings the reply gives, and pageinfo
 * carries the count used for paging.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** One page of out-of-province alarms; pageinfo.total is the number of alarms on all pages. */
public class OutProvinceAlarm {
    /**
     * Stays null unless set, so code reading it must allow for a missing list.
     */
    private List<ResultBean> result;
    private PageinfoBean pageinfo;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public PageinfoBean getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageinfoBean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public static class ResultBean {
        private String objectname;
        private String addr;
        private String gpstime;

        public String getObjectname() {
            return objectname;
        }

        public void setObjectname(String objectname) {
            this.objectname = objectname;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getGpstime() {
            return gpstime;
        }

        public void setGpstime(String gpstime) {
            this.gpstime = gpstime;
        }
    }

    public static class PageinfoBean {
        /**
         * An int, so an absent total reads as 0 rather than null.
         */
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
