package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/** Group header of the home alarm list: the group name and how many alarms it holds. */
public class CMHead implements Serializable {
    private String name;
    /**
     * Starts at 0 because the only constructor sets the name alone, so call setTotal once the
     * group is counted.
     */
    private int total;

    public CMHead(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
