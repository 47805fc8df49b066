/*
 * Holds the home alarm data as a three-level tree: each ResultBean has a title and ContentBean
 * groups, each group has a name, an int total and a list of AlarmGroupListBean alarms with ids,
 * vehicle, description, address, coordinates and time. Every class in the tree implements
 * Serializable so the whole tree can be written out in one step.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Home alarm data: one ResultBean per alarm type, grouped into ContentBean groups of alarms.
 * Serializable because AlarmTabs caches it.
 */
public class VLayoutResult implements Serializable {
    /**
     * Null unless set; when the tree is serialized, the runtime list class must itself be
     * serializable, which the usual ArrayList is.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Must stay Serializable: writing the outer object also writes every nested bean, and one
     * non-serializable class in the graph makes the whole write throw NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        private String title;
        private List<ContentBean> content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }
    }

    public static class ContentBean implements Serializable {
        private String alarmGroupName;
        /**
         * Kept separately from alarmGroupList, so it need not match that list's size; nothing here
         * ties the two.
         */
        private int total;
        private List<AlarmGroupListBean> alarmGroupList;

        public String getAlarmGroupName() {
            return alarmGroupName;
        }

        public void setAlarmGroupName(String alarmGroupName) {
            this.alarmGroupName = alarmGroupName;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<AlarmGroupListBean> getAlarmGroupList() {
            return alarmGroupList;
        }

        public void setAlarmGroupList(List<AlarmGroupListBean> alarmGroupList) {
            this.alarmGroupList = alarmGroupList;
        }
    }

    public static class AlarmGroupListBean implements Serializable {
        private int alarmid;
        private int alarmtypeid;
        /**
         * Three int ids per alarm: alarm, alarm type and record; each reads as 0 when absent.
         */
        private int recid;
        /**
         * A string here, unlike the int object ids in some other beans, so comparing across them
         * needs a conversion.
         */
        private String objectid;
        private String vehiclenum;
        private String eventdesc;
        private String addr;
        /**
         * Primitive doubles, so an alarm without coordinates reads as 0.0, 0.0.
         */
        private double lat;
        private double lon;
        /**
         * Kept as the reply's string; nothing here parses it into a date.
         */
        private String time;

        public int getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(int alarmid) {
            this.alarmid = alarmid;
        }

        public int getAlarmtypeid() {
            return alarmtypeid;
        }

        public void setAlarmtypeid(int alarmtypeid) {
            this.alarmtypeid = alarmtypeid;
        }

        public int getRecid() {
            return recid;
        }

        public void setRecid(int recid) {
            this.recid = recid;
        }

        public String getObjectid() {
            return objectid;
        }

        public void setObjectid(String objectid) {
            this.objectid = objectid;
        }

        public String getVehiclenum() {
            return vehiclenum;
        }

        public void setVehiclenum(String vehiclenum) {
            this.vehiclenum = vehiclenum;
        }

        public String getEventdesc() {
            return eventdesc;
        }

        public void setEventdesc(String eventdesc) {
            this.eventdesc = eventdesc;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
