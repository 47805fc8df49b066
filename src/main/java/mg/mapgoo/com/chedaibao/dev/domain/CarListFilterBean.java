package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * One row of the monitor filter panel: a label, the filter value sent with the request, the row's
 * icons and the count shown beside it.
 */
public class CarListFilterBean {
    private String name;
    private String value;
    /**
     * normalIcon and selectedIcon are drawable resource ids, and 0 is not a valid resource id.
     */
    private int normalIcon;
    private int selectedIcon;
    /**
     * count is text passed straight through the constructor. Nothing here parses or checks it, so
     * an empty or non-numeric value is kept as given.
     */
    private String count;

    public CarListFilterBean(String name, String value, int normalIcon, int selectedIcon, String count) {
        this.name = name;
        this.value = value;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
