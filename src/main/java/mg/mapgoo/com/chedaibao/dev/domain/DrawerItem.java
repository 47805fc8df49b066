package mg.mapgoo.com.chedaibao.dev.domain;

/** One entry of the personal page menu: its icon's drawable id and its label. */
public class DrawerItem {
    /**
     * itemId is the icon's drawable id, not the entry's position in the menu, so two entries may
     * share it.
     */
    private int itemId;
    private String itemName;

    public DrawerItem(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
