/*
 * Holds one snapshot of device counts (total, online, offline, invalid, started, stopped and
 * alarming), with the time it was fetched kept as a string and a chart type number.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class DeviceStatisticsBean {

    /**
     * Every count is a separate int that starts at 0; nothing here checks that, for example,
     * online plus offline equals total, so a total of 10 with 6 online and 5 offline is stored as
     * given.
     */
    private int alarm;// 报警车辆数
    /**
     * charttype is stored as given; no values for it are defined here.
     */
    private int charttype;
    private int engineStart;//启动设备数
    private int engineStop;//停止设备数
    private int invalid;//失效设备数
    private String lastupdate;//获取时间
    private int offline;//离线设备数
    private int online;//在线设备数
    private int total;//总设备数

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getCharttype() {
        return charttype;
    }

    public void setCharttype(int charttype) {
        this.charttype = charttype;
    }

    public int getEngineStart() {
        return engineStart;
    }

    public void setEngineStart(int engineStart) {
        this.engineStart = engineStart;
    }

    public int getEngineStop() {
        return engineStop;
    }

    public void setEngineStop(int engineStop) {
        this.engineStop = engineStop;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
