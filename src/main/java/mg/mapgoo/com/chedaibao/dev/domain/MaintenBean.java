/*
 * Wraps a list of ResultBean records, each made of string fields plus an int RecID. Both the outer
 * and inner classes implement Serializable, so the whole list can go through Java serialization
 * together, and ResultBean adds a toString that prints all of its fields.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 维修
 */

public class MaintenBean implements Serializable {
    /**
     * Stays null until setResult is called, and the getter returns the same list reference the
     * setter was given.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * This type must itself be Serializable, because serializing MaintenBean also serializes each
     * list element, and any non-serializable element would make that fail.
     */
    public static class ResultBean implements Serializable {

        private String IMEI;
        private String ObjectName;
        private String OrderState;
        /**
         * RecID is a primitive int, so an unset value reads as 0, while the String fields stay
         * null.
         */
        private int RecID;
        private String ReportDate;
        private String ReportMan;
        private String VehicleName;

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public void setObjectName(String ObjectName) {
            this.ObjectName = ObjectName;
        }

        public String getOrderState() {
            return OrderState;
        }

        public void setOrderState(String OrderState) {
            this.OrderState = OrderState;
        }

        public int getRecID() {
            return RecID;
        }

        public void setRecID(int RecID) {
            this.RecID = RecID;
        }

        public String getReportDate() {
            return ReportDate;
        }

        public void setReportDate(String ReportDate) {
            this.ReportDate = ReportDate;
        }

        public String getReportMan() {
            return ReportMan;
        }

        public void setReportMan(String ReportMan) {
            this.ReportMan = ReportMan;
        }

        public String getVehicleName() {
            return VehicleName;
        }

        public void setVehicleName(String VehicleName) {
            this.VehicleName = VehicleName;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and RecID is printed bare, so a null IMEI
            // prints as IMEI='null'. That looks the same as the literal text "null".
            return "ResultBean{" +
                    "IMEI='" + IMEI + '\'' +
                    ", ObjectName='" + ObjectName + '\'' +
                    ", OrderState='" + OrderState + '\'' +
                    ", RecID=" + RecID +
                    ", ReportDate='" + ReportDate + '\'' +
                    ", ReportMan='" + ReportMan + '\'' +
                    ", VehicleName='" + VehicleName + '\'' +
                    '}';
        }
    }
}
