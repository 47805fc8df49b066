package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * One app shortcut of the home grid. type is 1 for a shown shortcut, 2 for an app already shown and
 * 3 for an app that can be added.
 */
public class Filter implements Serializable {
    private String name;
    private int imgRes;
    /**
     * The constructor does not set type, so every new Filter starts at 0, which is none of 1, 2 or
     * 3. Call setType before using it.
     */
    private int type;

    public Filter(String name, int imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
