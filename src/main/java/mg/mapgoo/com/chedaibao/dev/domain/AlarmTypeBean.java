/*
 * Holds the same sixteen int alarm counters as AlarmListBean.InfoBean, filled in one step by a
 * constructor that takes every counter in ascending code order; InfoBean.cover2AlarmType is the
 * caller shown that builds it this way. Because that is the only constructor, each instance must
 * be created with all sixteen values at once, and `new AlarmTypeBean()` does not compile. The
 * setters remain, so an instance can still be changed after construction, and nothing ties it back
 * to the row it was copied from. No method computes or validates anything.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class AlarmTypeBean {

    /**
     * Field order matches the constructor's parameter order, ascending by code, which keeps the
     * positional call in cover2AlarmType aligned.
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
     * Returns the value set by the constructor or by the latest setter call, whichever came last.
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

    /**
     * All sixteen parameters are ints and are assigned strictly by position, so the caller's
     * argument order alone decides which counter gets which value. For example, passing 1 followed
     * by fifteen zeros gives getAlarmType1000() == 1 and 0 from every other getter; inserting an
     * argument out of order would shift every later count by one slot without a compile error.
     */
    public AlarmTypeBean(int alarmType1000, int alarmType1002, int alarmType1003, int alarmType1006, int alarmType1012, int alarmType1040, int alarmType1041, int alarmType1055, int alarmType1056, int alarmType1111, int alarmType1112, int alarmType1113, int alarmType1116, int alarmType1117, int alarmType1120, int alarmType1130) {
        this.alarmType1000 = alarmType1000;
        this.alarmType1002 = alarmType1002;
        this.alarmType1003 = alarmType1003;
        this.alarmType1006 = alarmType1006;
        this.alarmType1012 = alarmType1012;
        this.alarmType1040 = alarmType1040;
        this.alarmType1041 = alarmType1041;
        this.alarmType1055 = alarmType1055;
        this.alarmType1056 = alarmType1056;
        this.alarmType1111 = alarmType1111;
        this.alarmType1112 = alarmType1112;
        this.alarmType1113 = alarmType1113;
        this.alarmType1116 = alarmType1116;
        this.alarmType1117 = alarmType1117;
        this.alarmType1120 = alarmType1120;
        this.alarmType1130 = alarmType1130;
    }

}
