/*
 * Holds one page of list results: a PageInfoBean with paging counts and a list of InfoBean
 * entries. Each entry pairs a vehicle's id and name with risk level and description text, and with
 * True and Virtual home and work addresses and places. All three classes implement Serializable
 * and contain only fields, getters and setters.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes PageInfo and every Info element, so both nested classes have to stay
 * Serializable; a non-serializable element would make writing this object throw
 * NotSerializableException. The List object stored in Info is written too, so it needs a
 * serializable implementation such as ArrayList.
 */
public class FraudListResult implements Serializable {

    private PageInfoBean PageInfo;
    private List<InfoBean> Info;

    public PageInfoBean getPageInfo() {
        return PageInfo;
    }

    public void setPageInfo(PageInfoBean PageInfo) {
        this.PageInfo = PageInfo;
    }

    public List<InfoBean> getInfo() {
        return Info;
    }

    public void setInfo(List<InfoBean> Info) {
        this.Info = Info;
    }

    /**
     * Paging counts are ints, so any never set read as 0. The accessor names use a capital P, as
     * in getPIndex for pIndex.
     */
    public static class PageInfoBean implements Serializable {

        private int pCount;
        private int pIndex;
        private int pSize;
        private int total;

        public int getPCount() {
            return pCount;
        }

        public void setPCount(int pCount) {
            this.pCount = pCount;
        }

        public int getPIndex() {
            return pIndex;
        }

        public void setPIndex(int pIndex) {
            this.pIndex = pIndex;
        }

        public int getPSize() {
            return pSize;
        }

        public void setPSize(int pSize) {
            this.pSize = pSize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class InfoBean implements Serializable {

        private int RecID;
        private String TrueHomeAddr;
        private String TrueHomePlace;
        private String TrueWorkingAddr;
        private String TrueWorkingPlace;
        private int VehicleID;
        private String VehicleName;
        /**
         * RiskLevel is a String, not a number, so any comparison or ordering of levels is
         * text-based and left to the caller.
         */
        private String RiskDesc;
        private String RiskLevel;
        private String VirtualHomePlace;
        private String VirtualWorkPlace;

        public String getRiskLevel() {
            return RiskLevel;
        }

        /**
         * The parameter differs from the field only by case, so the bare assignment reaches the
         * field without this.
         */
        public void setRiskLevel(String riskLevel) {
            RiskLevel = riskLevel;
        }

        public int getRecID() {
            return RecID;
        }

        public void setRecID(int RecID) {
            this.RecID = RecID;
        }

        public String getRiskDesc() {
            return RiskDesc;
        }

        public void setRiskDesc(String RiskDesc) {
            this.RiskDesc = RiskDesc;
        }

        public String getTrueHomeAddr() {
            return TrueHomeAddr;
        }

        /**
         * The parameter is named HomeAddr but the value goes into TrueHomeAddr; there is no
         * separate HomeAddr field.
         */
        public void setTrueHomeAddr(String HomeAddr) {
            this.TrueHomeAddr = HomeAddr;
        }

        public String getTrueHomePlace() {
            return TrueHomePlace;
        }

        public void setTrueHomePlace(String TrueHomePlace) {
            this.TrueHomePlace = TrueHomePlace;
        }

        public String getTrueWorkingAddr() {
            return TrueWorkingAddr;
        }

        public void setTrueWorkingAddr(String TrueWorkingAddr) {
            this.TrueWorkingAddr = TrueWorkingAddr;
        }

        public String getTrueWorkingPlace() {
            return TrueWorkingPlace;
        }

        public void setTrueWorkingPlace(String TrueWorkingPlace) {
            this.TrueWorkingPlace = TrueWorkingPlace;
        }

        public int getVehicleID() {
            return VehicleID;
        }

        public void setVehicleID(int VehicleID) {
            this.VehicleID = VehicleID;
        }

        public String getVehicleName() {
            return VehicleName;
        }

        public void setVehicleName(String VehicleName) {
            this.VehicleName = VehicleName;
        }

        public String getVirtualHomeAddr() {
            return VirtualHomeAddr;
        }

        public void setVirtualHomeAddr(String VirtualHomeAddr) {
            this.VirtualHomeAddr = VirtualHomeAddr;
        }

        public String getVirtualHomePlace() {
            return VirtualHomePlace;
        }

        public void setVirtualHomePlace(String VirtualHomePlace) {
            this.VirtualHomePlace = VirtualHomePlace;
        }

        public String getVirtualWorkAddr() {
            return VirtualWorkAddr;
        }

        public void setVirtualWorkAddr(String VirtualWorkAddr) {
            this.VirtualWorkAddr = VirtualWorkAddr;
        }

        public String getVirtualWorkPlace() {
            return VirtualWorkPlace;
        }

        public void setVirtualWorkPlace(String VirtualWorkPlace) {
            this.VirtualWorkPlace = VirtualWorkPlace;
        }

        /**
         * These two fields are declared after all accessors, yet getVirtualHomeAddr and
         * getVirtualWorkAddr above use them; declaration order inside a class body does not matter
         * to Java.
         */
        private String VirtualHomeAddr;
        private String VirtualWorkAddr;


    }
}
