/*
 * Serializable holder for an alarm count, a list of CMHead entries and a two-level list of CMChild
 * entries; getters return the stored lists themselves, and all three fields start as 0 or null
 * until set.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class CMAdapterBean implements Serializable {
    private int alarmCount;
    private ArrayList<CMHead> headList;
    private ArrayList<ArrayList<CMChild>> CMChild;//存储CMChild列表，二维ArrayList

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public ArrayList<CMHead> getHeadList() {
        return headList;
    }

    public void setHeadList(ArrayList<CMHead> headList) {
        this.headList = headList;
    }

    public ArrayList<ArrayList<CMChild>> getCMChild() {
        return CMChild;
    }

    public void setCMChild(ArrayList<ArrayList<CMChild>> CMChild) {
        this.CMChild = CMChild;
    }
}
