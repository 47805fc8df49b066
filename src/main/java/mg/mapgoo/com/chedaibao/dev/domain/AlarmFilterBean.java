package mg.mapgoo.com.chedaibao.dev.domain;

/** One alarm type in the home alarm filter list, shown as "name(value)". */
public class AlarmFilterBean {
    /**
     * Both fields stay null until their setters run; there is no constructor that fills them.
     */
    private String alarmName;
    private String alarmValue;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(String alarmValue) {
        this.alarmValue = alarmValue;
    }
}
