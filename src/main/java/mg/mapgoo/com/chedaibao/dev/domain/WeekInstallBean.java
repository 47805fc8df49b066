/*
 * Holds one page of rows plus several nested types for per-object position and status data. The
 * outer bean keeps three paging ints and a list of InfoBean rows; ObjectDataResponseBean wraps an
 * error code, a reason and a list of ObjectData. ObjectData carries one object's identity, several
 * independent coordinate pairs and times, and an optional MDTStatusBean with further status
 * strings. All types are plain mutable holders whose getters return the stored references, and no
 * method checks, converts or links any fields.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself; only ObjectData and MDTStatusBean below implement it, and as static
 * nested classes they can be serialized without an instance of this outer bean.
 */
public class WeekInstallBean {

    /**
     * psize, p and total are ints that default to 0, so an unset value cannot be told apart from a
     * stored zero.
     */
    private int psize;
    /**
     * Stored as given with no range check; negative or oversized values are accepted.
     */
    private int p;
    private int total;

    /**
     * Null until setInfo is called; the getter hands back this same list, so callers that add or
     * remove rows change the bean.
     */
    private List<InfoBean> info;

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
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
     * Four String fields and three int fields; when unset, the ints read 0 and the Strings read
     * null.
     */
    public static class InfoBean {
        private String ObjectName;
        private String Protocol;
        private String UpdateTime;
        private String deviceStatus;
        /**
         * objectID and vehicleID are ints here, while Transmit2DeviceInfoBean keeps objectID and
         * vehicleid as Strings, so moving ids there needs String.valueOf, which turns 0 into "0".
         */
        private int objectID;
        /**
         * transType is an int in this row but a String in ObjectData, so comparing the two needs a
         * conversion on one side.
         */
        private int transType;
        private int vehicleID;

        public int getVehicleID() {
            return vehicleID;
        }

        public void setVehicleID(int vehicleID) {
            this.vehicleID = vehicleID;
        }

        public int getObjectID() {
            return objectID;
        }

        public void setObjectID(int objectID) {
            this.objectID = objectID;
        }

        public int getTransType() {
            return transType;
        }

        public void setTransType(int transType) {
            this.transType = transType;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        /**
         * getObjectName reads the capitalised field ObjectName; the same pattern holds for
         * Protocol and UpdateTime.
         */
        public String getObjectName() {
            return ObjectName;
        }

        public void setObjectName(String ObjectName) {
            this.ObjectName = ObjectName;
        }

        public String getProtocol() {
            return Protocol;
        }

        public void setProtocol(String Protocol) {
            this.Protocol = Protocol;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }
    }


    /**
     * Wraps a list of ObjectData with an int error code and a text reason, and nothing checks one
     * against the other, so a non-zero error may arrive with a non-null result and callers decide
     * which to trust. Unlike ObjectData, this wrapper is not Serializable, so Java serialization
     * cannot write it as a whole.
     */
    public static class ObjectDataResponseBean {

        /**
         * Defaults to 0 when unset, so an absent error code reads the same as an error value of 0.
         */
        private int error;
        private String reason;

        /**
         * Null until set; an empty list and a null list stay distinct, so callers must check both
         * before reading the first entry.
         */
        private List<ObjectData> result;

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

        public List<ObjectData> getResult() {
            return result;
        }

        public void setResult(List<ObjectData> result) {
            this.result = result;
        }
    }

    /**
     * Serializable, so every nested field type must be serializable as well. MDTStatusBean also
     * implements Serializable, so an ObjectData with a non-null MDTStatus can be serialized.
     */
    public static class ObjectData implements Serializable {

        /**
         * Null when no status object was set; reading a field through getMDTStatus needs a null
         * check first.
         */
        private MDTStatusBean MDTStatus;
        private int MDTTypeStatus;
        /**
         * Posmode and five other fields (diffDay, isAttention, isDefences, isMonitor, state) are
         * typed Object, so any value may be stored; serializing an ObjectData throws
         * NotSerializableException if one of them holds a non-serializable object.
         */
        private Object Posmode;
        private String alarmDesc;
        private String alldayContacter;
        private String alldayTel;
        /**
         * Five coordinate pairs sit side by side: lat/lon, gpsLat/gpsLon, bsLat/bsLon,
         * wifiLat/wifiLon and deLat/deLon. All are Strings, none is derived from another, and no
         * method here chooses between them.
         */
        private String bsLat;
        private String bsLon;
        /**
         * bsTime, gpsTime, gpsTime2, rcvTime and wifiTime are separate text timestamps with no
         * format enforced, so ordering them requires parsing.
         */
        private String bsTime;
        private String brand_logo;
        private String carstate;
        private String dayMileage;
        private Object diffDay;
        private String direct;
        private String gpsFlag;
        private String gpsLat;
        private String gpsLon;
        private String gpsTime;
        private String gpsTime2;
        /**
         * An int here, so an unset value reads 0.
         */
        private int holdId;
        private String holdName;
        /**
         * imei is the only field name shared exactly with TrackItem; both are Strings, so a value
         * can move between them unchanged.
         */
        private String imei;
        private String isAlarm;
        private Object isAttention;
        private Object isDefences;
        private Object isMonitor;
        private String isstopState;
        private String lat;
        private String lon;
        private String mdtTypeID;
        private String mileage;
        private String objectCode;
        /**
         * objectId here and objectId in MDTStatusBean are both ints, but nothing keeps them equal;
         * each defaults to 0 on its own.
         */
        private int objectId;
        private String objectName;
        private String objectType;
        private String queryPwd;
        private String rcvTime;
        private String runOrStopDeffTime;
        /**
         * speed and sim also appear in MDTStatusBean as separate Strings, so the two copies may
         * hold different values.
         */
        private String speed;
        private Object state;
        private String statusDes;
        private String transType;
        private String wifiLat;
        private String wifiLon;
        private String wifiTime;
        private String defenseRadius;
        private String deLat;
        private String deLon;
        private String gpsLocatinAddr;
        private String lbsLocatinAddr;
        /**
         * The only int among the location fields; an unset value reads 0, and no constant here
         * names its values.
         */
        private int locType;
        private String sim;
        private String startTime;
        private String stopTime;

        public String getLon() {
            return lon;
        }


        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getTransType() {
            return transType;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }


        public String getGpsLon() {
            return gpsLon;
        }

        public void setGpsLon(String gpsLon) {
            this.gpsLon = gpsLon;
        }

        public String getGpsLat() {
            return gpsLat;
        }

        public void setGpsLat(String gpsLat) {
            this.gpsLat = gpsLat;
        }

        public String getWifiLon() {
            return wifiLon;
        }

        public void setWifiLon(String wifiLon) {
            this.wifiLon = wifiLon;
        }

        public String getWifiLat() {
            return wifiLat;
        }

        public void setWifiLat(String wifiLat) {
            this.wifiLat = wifiLat;
        }

        public MDTStatusBean getMDTStatus() {
            return MDTStatus;
        }

        public void setMDTStatus(MDTStatusBean MDTStatus) {
            this.MDTStatus = MDTStatus;
        }

        public int getMDTTypeStatus() {
            return MDTTypeStatus;
        }

        public void setMDTTypeStatus(int MDTTypeStatus) {
            this.MDTTypeStatus = MDTTypeStatus;
        }

        /**
         * Returns whatever object was stored, with no cast; callers must check its runtime type
         * before using it.
         */
        public Object getPosmode() {
            return Posmode;
        }

        public void setPosmode(Object Posmode) {
            this.Posmode = Posmode;
        }

        public String getAlarmDesc() {
            return alarmDesc;
        }

        public void setAlarmDesc(String alarmDesc) {
            this.alarmDesc = alarmDesc;
        }

        public String getAlldayContacter() {
            return alldayContacter;
        }

        public void setAlldayContacter(String alldayContacter) {
            this.alldayContacter = alldayContacter;
        }

        public String getAlldayTel() {
            return alldayTel;
        }

        public void setAlldayTel(String alldayTel) {
            this.alldayTel = alldayTel;
        }

        public String getBsTime() {
            return bsTime;
        }

        public void setBsTime(String bsTime) {
            this.bsTime = bsTime;
        }

        public String getBsLon() {
            return bsLon;
        }

        public void setBsLon(String bsLon) {
            this.bsLon = bsLon;
        }

        public String getBsLat() {
            return bsLat;
        }

        public void setBsLat(String bsLat) {
            this.bsLat = bsLat;
        }

        /**
         * Field and accessors keep the underscore in brand_logo, so the bean property is
         * brand_logo, not brandLogo.
         */
        public String getBrand_logo() {
            return brand_logo;
        }

        public void setBrand_logo(String brand_logo) {
            this.brand_logo = brand_logo;
        }

        public String getCarstate() {
            return carstate;
        }

        public void setCarstate(String carstate) {
            this.carstate = carstate;
        }

        public String getDayMileage() {
            return dayMileage;
        }

        public void setDayMileage(String dayMileage) {
            this.dayMileage = dayMileage;
        }

        public Object getDiffDay() {
            return diffDay;
        }

        public void setDiffDay(Object diffDay) {
            this.diffDay = diffDay;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getGpsFlag() {
            return gpsFlag;
        }

        public void setGpsFlag(String gpsFlag) {
            this.gpsFlag = gpsFlag;
        }


        public String getGpsTime() {
            return gpsTime;
        }

        public void setGpsTime(String gpsTime) {
            this.gpsTime = gpsTime;
        }

        /**
         * gpsTime2 is kept apart from gpsTime; neither getter falls back to the other when one is
         * null.
         */
        public String getGpsTime2() {
            return gpsTime2;
        }

        public void setGpsTime2(String gpsTime2) {
            this.gpsTime2 = gpsTime2;
        }

        public int getHoldId() {
            return holdId;
        }

        public void setHoldId(int holdId) {
            this.holdId = holdId;
        }

        public String getHoldName() {
            return holdName;
        }

        public void setHoldName(String holdName) {
            this.holdName = holdName;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        /**
         * isAlarm is a String while isAttention, isDefences and isMonitor are Objects, so they
         * cannot be tested the same way.
         */
        public String getIsAlarm() {
            return isAlarm;
        }

        public void setIsAlarm(String isAlarm) {
            this.isAlarm = isAlarm;
        }

        public Object getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(Object isAttention) {
            this.isAttention = isAttention;
        }

        public Object getIsDefences() {
            return isDefences;
        }

        public void setIsDefences(Object isDefences) {
            this.isDefences = isDefences;
        }

        public Object getIsMonitor() {
            return isMonitor;
        }

        public void setIsMonitor(Object isMonitor) {
            this.isMonitor = isMonitor;
        }

        public String getIsstopState() {
            return isstopState;
        }

        public void setIsstopState(String isstopState) {
            this.isstopState = isstopState;
        }


        public String getMdtTypeID() {
            return mdtTypeID;
        }

        public void setMdtTypeID(String mdtTypeID) {
            this.mdtTypeID = mdtTypeID;
        }

        /**
         * mileage and dayMileage are independent Strings; neither is summed from or checked
         * against the other.
         */
        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getObjectCode() {
            return objectCode;
        }

        public void setObjectCode(String objectCode) {
            this.objectCode = objectCode;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public String getQueryPwd() {
            return queryPwd;
        }

        public void setQueryPwd(String queryPwd) {
            this.queryPwd = queryPwd;
        }

        public String getRcvTime() {
            return rcvTime;
        }

        public void setRcvTime(String rcvTime) {
            this.rcvTime = rcvTime;
        }

        /**
         * Returned as stored text; no duration is computed here from startTime and stopTime.
         */
        public String getRunOrStopDeffTime() {
            return runOrStopDeffTime;
        }

        public void setRunOrStopDeffTime(String runOrStopDeffTime) {
            this.runOrStopDeffTime = runOrStopDeffTime;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        public String getStatusDes() {
            return statusDes;
        }

        public void setStatusDes(String statusDes) {
            this.statusDes = statusDes;
        }

        public String getWifiTime() {
            return wifiTime;
        }

        public void setWifiTime(String wifiTime) {
            this.wifiTime = wifiTime;
        }

        /**
         * defenseRadius is a String, so any use as a distance needs parsing; no method here reads
         * it together with deLat and deLon.
         */
        public String getDefenseRadius() {
            return defenseRadius;
        }

        public void setDefenseRadius(String defenseRadius) {
            this.defenseRadius = defenseRadius;
        }

        public String getDeLat() {
            return deLat;
        }

        public void setDeLat(String deLat) {
            this.deLat = deLat;
        }

        public String getDeLon() {
            return deLon;
        }

        public void setDeLon(String deLon) {
            this.deLon = deLon;
        }

        /**
         * gpsLocatinAddr and lbsLocatinAddr are spelled this way in both field and accessor names,
         * so renaming either changes the method names every caller uses.
         */
        public String getGpsLocatinAddr() {
            return gpsLocatinAddr;
        }

        public void setGpsLocatinAddr(String gpsLocatinAddr) {
            this.gpsLocatinAddr = gpsLocatinAddr;
        }

        public String getLbsLocatinAddr() {
            return lbsLocatinAddr;
        }

        public void setLbsLocatinAddr(String lbsLocatinAddr) {
            this.lbsLocatinAddr = lbsLocatinAddr;
        }

        public int getLocType() {
            return locType;
        }

        public void setLocType(int locType) {
            this.locType = locType;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        /**
         * startTime and stopTime are plain Strings; nothing checks that the start comes before the
         * stop.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        /**
         * Short field names such as dd, dh, jt, sf, t and tc are used as they stand. This class is
         * Serializable, like its enclosing ObjectData.
         */
        public static class MDTStatusBean implements Serializable {
            /**
             * acc, jt and sf each have a matching Flag field (accFlag, jtFlag, sfFlag); no code
             * here sets a flag when its value changes, so the pairs stay in step only if whoever
             * fills them does so.
             */
            private String acc;
            private String accFlag;
            private String close;
            private String contacterTel;
            private String dd;
            private String dh;
            private String gpsSignal;
            private String gsmSignal;
            private String jt;
            private String jtFlag;
            private String num;
            /**
             * The only int in this class; it reads 0 if never set.
             */
            private int objectId;
            /**
             * sAS is typed Object, so serializing this bean throws NotSerializableException if it
             * holds a non-serializable value; getSAS returns it uncast.
             */
            private Object sAS;
            private String sf;
            private String sfFlag;
            private String sim;
            private String speed;
            private String t;
            private String tc;
            /**
             * voltage, gpsSignal and gsmSignal are Strings, so any threshold check needs parsing
             * first.
             */
            private String voltage;

            public String getVoltage() {
                return voltage;
            }

            public void setVoltage(String voltage) {
                this.voltage = voltage;
            }

            public String getAcc() {
                return acc;
            }

            public void setAcc(String acc) {
                this.acc = acc;
            }

            public String getAccFlag() {
                return accFlag;
            }

            public void setAccFlag(String accFlag) {
                this.accFlag = accFlag;
            }

            public String getClose() {
                return close;
            }

            public void setClose(String close) {
                this.close = close;
            }

            public String getContacterTel() {
                return contacterTel;
            }

            public void setContacterTel(String contacterTel) {
                this.contacterTel = contacterTel;
            }

            public String getDd() {
                return dd;
            }

            public void setDd(String dd) {
                this.dd = dd;
            }

            public String getDh() {
                return dh;
            }

            public void setDh(String dh) {
                this.dh = dh;
            }

            public String getGpsSignal() {
                return gpsSignal;
            }

            public void setGpsSignal(String gpsSignal) {
                this.gpsSignal = gpsSignal;
            }

            public String getGsmSignal() {
                return gsmSignal;
            }

            public void setGsmSignal(String gsmSignal) {
                this.gsmSignal = gsmSignal;
            }

            public String getJt() {
                return jt;
            }

            public void setJt(String jt) {
                this.jt = jt;
            }

            public String getJtFlag() {
                return jtFlag;
            }

            public void setJtFlag(String jtFlag) {
                this.jtFlag = jtFlag;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
            }

            /**
             * The accessors spell SAS in capitals while the field is sAS; JavaBeans introspection
             * keeps a name whose first two letters are upper case, so the property appears as SAS.
             */
            public Object getSAS() {
                return sAS;
            }

            public void setSAS(Object sAS) {
                this.sAS = sAS;
            }

            public String getSf() {
                return sf;
            }

            public void setSf(String sf) {
                this.sf = sf;
            }

            public String getSfFlag() {
                return sfFlag;
            }

            public void setSfFlag(String sfFlag) {
                this.sfFlag = sfFlag;
            }

            public String getSim() {
                return sim;
            }

            public void setSim(String sim) {
                this.sim = sim;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getT() {
                return t;
            }

            public void setT(String t) {
                this.t = t;
            }

            public String getTc() {
                return tc;
            }

            public void setTc(String tc) {
                this.tc = tc;
            }
        }
    }
}
