/*
 * Serializable holder for the ordered list of Filter entries to show; the list starts empty, so it
 * is never null unless replaced.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.LinkedList;

public class AppFilter implements Serializable {
    private LinkedList<Filter> showList = new LinkedList<>();

    public LinkedList<Filter> getShowList() {
        return showList;
    }

    public void setShowList(LinkedList<Filter> showList) {
        this.showList = showList;
    }
}
