package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/** One alarm tab: its title and the alarm count shown beside it. */
public class TabInfo implements Serializable {
    private String name;
    /**
     * count is set at construction, and setCount replaces it when a refresh brings a new total.
     */
    private int count;

    public TabInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
