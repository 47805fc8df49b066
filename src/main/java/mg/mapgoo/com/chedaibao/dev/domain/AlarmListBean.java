/*
 * Holds one page of alarm summary rows: three paging integers plus a list of InfoBean rows, each
 * naming a device and object together with sixteen per-code alarm counters.
 * InfoBean.cover2AlarmType copies those sixteen counters into a separate AlarmTypeBean, so code
 * that needs only the counts can work with that object instead of the whole row. No method here
 * validates, computes or converts anything; each value is returned exactly as it was last set.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

public class AlarmListBean {

    /**
     * pcount, pindex and total are plain ints, so any of them that is never set reads as 0, and
     * nothing here checks them against each other or against the size of info.
     */
    private int pcount;
    private int pindex;
    private int total;

    /**
     * info stays null until setInfo is called, and getInfo hands back the stored list itself, so a
     * caller that adds to or clears it changes this bean as well.
     */
    private List<InfoBean> info;

    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public int getPindex() {
        return pindex;
    }

    public void setPindex(int pindex) {
        this.pindex = pindex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static nested class, so rows can be created and filled without an enclosing AlarmListBean
     * instance.
     */
    public static class InfoBean {
        /**
         * The int identifiers default to 0 and the String ones to null when never set; nothing
         * ties HoldID, IMEI and ObjectID to one another.
         */
        private int HoldID;
        private String IMEI;
        private int ObjectID;
        private String ObjectName;
        /**
         * Kept as a raw String; no date format is parsed or checked, so ordering or comparing rows
         * by time must be done elsewhere.
         */
        private String alarmTime;
        /**
         * The sixteen counters use the same codes as AlarmTypeBean and AlarmSumBean; a code that
         * is never set stays 0.
         */
        private int alarmType1000;
        private int alarmType1002;
        private int alarmType1003;
        private int alarmType1006;
        private int alarmType1012;
        private int alarmType1040;
        private int alarmType1041;
        private int alarmType1055;
        private int alarmType1056;
        private int alarmType1111;
        private int alarmType1112;
        private int alarmType1113;
        private int alarmType1116;
        private int alarmType1117;
        private int alarmType1120;
        private int alarmType1130;

        /**
         * Builds a new AlarmTypeBean from the counter values at the moment of the call, so later
         * setter calls on this row do not reach the returned object. Arguments are passed
         * positionally in ascending code order to match the constructor; because all sixteen are
         * ints, swapping two would still compile but would silently exchange their counts. For
         * example, a row with alarmType1003 = 4 yields a bean whose getAlarmType1003() returns 4
         * only while the third position stays aligned.
         */
        public AlarmTypeBean cover2AlarmType() {
            return new AlarmTypeBean(alarmType1000, alarmType1002, alarmType1003, alarmType1006,
                    alarmType1012, alarmType1040, alarmType1041, alarmType1055,
                    alarmType1056, alarmType1111, alarmType1112, alarmType1113,
                    alarmType1116, alarmType1117, alarmType1120, alarmType1130);
        }

        public int getHoldID() {
            return HoldID;
        }

        public void setHoldID(int HoldID) {
            this.HoldID = HoldID;
        }

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public int getObjectID() {
            return ObjectID;
        }

        public void setObjectID(int ObjectID) {
            this.ObjectID = ObjectID;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public void setObjectName(String ObjectName) {
            this.ObjectName = ObjectName;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        /**
         * Like every accessor in this class, these only store and return the field, so negative or
         * very large counts are kept unchanged.
         */
        public int getAlarmType1000() {
            return alarmType1000;
        }

        public void setAlarmType1000(int alarmType1000) {
            this.alarmType1000 = alarmType1000;
        }

        public int getAlarmType1002() {
            return alarmType1002;
        }

        public void setAlarmType1002(int alarmType1002) {
            this.alarmType1002 = alarmType1002;
        }

        public int getAlarmType1003() {
            return alarmType1003;
        }

        public void setAlarmType1003(int alarmType1003) {
            this.alarmType1003 = alarmType1003;
        }

        public int getAlarmType1006() {
            return alarmType1006;
        }

        public void setAlarmType1006(int alarmType1006) {
            this.alarmType1006 = alarmType1006;
        }

        public int getAlarmType1012() {
            return alarmType1012;
        }

        public void setAlarmType1012(int alarmType1012) {
            this.alarmType1012 = alarmType1012;
        }

        public int getAlarmType1040() {
            return alarmType1040;
        }

        public void setAlarmType1040(int alarmType1040) {
            this.alarmType1040 = alarmType1040;
        }

        public int getAlarmType1041() {
            return alarmType1041;
        }

        public void setAlarmType1041(int alarmType1041) {
            this.alarmType1041 = alarmType1041;
        }

        public int getAlarmType1055() {
            return alarmType1055;
        }

        public void setAlarmType1055(int alarmType1055) {
            this.alarmType1055 = alarmType1055;
        }

        public int getAlarmType1056() {
            return alarmType1056;
        }

        public void setAlarmType1056(int alarmType1056) {
            this.alarmType1056 = alarmType1056;
        }

        public int getAlarmType1111() {
            return alarmType1111;
        }

        public void setAlarmType1111(int alarmType1111) {
            this.alarmType1111 = alarmType1111;
        }

        public int getAlarmType1112() {
            return alarmType1112;
        }

        public void setAlarmType1112(int alarmType1112) {
            this.alarmType1112 = alarmType1112;
        }

        public int getAlarmType1113() {
            return alarmType1113;
        }

        public void setAlarmType1113(int alarmType1113) {
            this.alarmType1113 = alarmType1113;
        }

        public int getAlarmType1116() {
            return alarmType1116;
        }

        public void setAlarmType1116(int alarmType1116) {
            this.alarmType1116 = alarmType1116;
        }

        public int getAlarmType1117() {
            return alarmType1117;
        }

        public void setAlarmType1117(int alarmType1117) {
            this.alarmType1117 = alarmType1117;
        }

        public int getAlarmType1120() {
            return alarmType1120;
        }

        public void setAlarmType1120(int alarmType1120) {
            this.alarmType1120 = alarmType1120;
        }

        public int getAlarmType1130() {
            return alarmType1130;
        }

        public void setAlarmType1130(int alarmType1130) {
            this.alarmType1130 = alarmType1130;
        }
    }
}
