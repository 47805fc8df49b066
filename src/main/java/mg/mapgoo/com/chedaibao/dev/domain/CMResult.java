/*
 * Models an alarm response split into four categories (long stop, out of region, power off and
 * twice mortgage), each a list of named groups whose entries are AlarmGroupListBean records. The
 * four group classes have the same two members, a name and an entry list, yet are separate types,
 * so a list of one cannot be assigned to another's field. Every class implements Serializable, and
 * all nested classes are static, so groups and entries can be built and serialized without an
 * enclosing CMResult.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.List;

public class CMResult implements Serializable {
    /**
     * The four list fields start null and stay null until their setters run, so callers must check
     * before iterating; the getters hand back the stored list itself, so changes made through a
     * returned list show in this object.
     */
    private List<LongStopBean> LongStop;
    private List<OutRegionBean> OutRegion;
    private List<PowerOffBean> PowerOff;
    private List<TwiceMortgageBean> TwiceMortgage;

    public List<LongStopBean> getLongStop() {
        return LongStop;
    }

    public void setLongStop(List<LongStopBean> LongStop) {
        this.LongStop = LongStop;
    }

    public List<OutRegionBean> getOutRegion() {
        return OutRegion;
    }

    public void setOutRegion(List<OutRegionBean> OutRegion) {
        this.OutRegion = OutRegion;
    }

    public List<PowerOffBean> getPowerOff() {
        return PowerOff;
    }

    public void setPowerOff(List<PowerOffBean> PowerOff) {
        this.PowerOff = PowerOff;
    }

    public List<TwiceMortgageBean> getTwiceMortgage() {
        return TwiceMortgage;
    }

    public void setTwiceMortgage(List<TwiceMortgageBean> TwiceMortgage) {
        this.TwiceMortgage = TwiceMortgage;
    }

    /**
     * Serializing a CMResult with standard Java serialization also writes these group objects and
     * their entry lists, which only works while the list implementation and every element are
     * serializable too.
     */
    public static class TwiceMortgageBean implements Serializable{
        /**
         * Field names keep their leading capital; default Java serialization records fields by
         * name, so renaming one breaks reading data written before the rename.
         */
        private String AlarmGroupName;
        private List<AlarmGroupListBean> AlarmGroupList;

        public String getAlarmGroupName() {
            return AlarmGroupName;
        }

        public void setAlarmGroupName(String AlarmGroupName) {
            this.AlarmGroupName = AlarmGroupName;
        }

        public List<AlarmGroupListBean> getAlarmGroupList() {
            return AlarmGroupList;
        }

        public void setAlarmGroupList(List<AlarmGroupListBean> AlarmGroupList) {
            this.AlarmGroupList = AlarmGroupList;
        }
    }

    public static class PowerOffBean implements Serializable{
        private String AlarmGroupName;
        private List<AlarmGroupListBean> AlarmGroupList;

        public String getAlarmGroupName() {
            return AlarmGroupName;
        }

        public void setAlarmGroupName(String AlarmGroupName) {
            this.AlarmGroupName = AlarmGroupName;
        }

        public List<AlarmGroupListBean> getAlarmGroupList() {
            return AlarmGroupList;
        }

        public void setAlarmGroupList(List<AlarmGroupListBean> AlarmGroupList) {
            this.AlarmGroupList = AlarmGroupList;
        }
    }

    public static class OutRegionBean implements Serializable{
        private String AlarmGroupName;
        private List<AlarmGroupListBean> AlarmGroupList;

        public String getAlarmGroupName() {
            return AlarmGroupName;
        }

        public void setAlarmGroupName(String AlarmGroupName) {
            this.AlarmGroupName = AlarmGroupName;
        }

        public List<AlarmGroupListBean> getAlarmGroupList() {
            return AlarmGroupList;
        }

        public void setAlarmGroupList(List<AlarmGroupListBean> AlarmGroupList) {
            this.AlarmGroupList = AlarmGroupList;
        }
    }

    public static class LongStopBean implements Serializable{
        private String AlarmGroupName;
        private List<AlarmGroupListBean> AlarmGroupList;

        public String getAlarmGroupName() {
            return AlarmGroupName;
        }

        public void setAlarmGroupName(String AlarmGroupName) {
            this.AlarmGroupName = AlarmGroupName;
        }

        public List<AlarmGroupListBean> getAlarmGroupList() {
            return AlarmGroupList;
        }

        public void setAlarmGroupList(List<AlarmGroupListBean> AlarmGroupList) {
            this.AlarmGroupList = AlarmGroupList;
        }
    }

    /**
     * Each entry carries the same ten record fields as CMChild, including alarmid, but no
     * alarmType; moving data into a CMChild means copying field by field, since the two classes
     * are unrelated.
     */
    public static class AlarmGroupListBean implements Serializable {
        private String addr;
        private int alarmid;
        private int alarmtypeid;
        private String eventdesc;
        /**
         * Unset coordinates read as 0.0 for lat and lon, the same as a real point at 0,0, so zero
         * cannot signal a missing position.
         */
        private double lat;
        private double lon;
        private String objectid;
        private int recid;
        private String time;
        private String vehiclenum;

        public int getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(int alarmid) {
            this.alarmid = alarmid;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public int getAlarmtypeid() {
            return alarmtypeid;
        }

        public void setAlarmtypeid(int alarmtypeid) {
            this.alarmtypeid = alarmtypeid;
        }

        public String getEventdesc() {
            return eventdesc;
        }

        public void setEventdesc(String eventdesc) {
            this.eventdesc = eventdesc;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getObjectid() {
            return objectid;
        }

        public void setObjectid(String objectid) {
            this.objectid = objectid;
        }

        public int getRecid() {
            return recid;
        }

        public void setRecid(int recid) {
            this.recid = recid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getVehiclenum() {
            return vehiclenum;
        }

        public void setVehiclenum(String vehiclenum) {
            this.vehiclenum = vehiclenum;
        }
    }
}
