/*
 * Supplies list items for a multi-type adapter, where each item carries only one of the four type
 * codes 1 to 4 given at construction.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewHomeTypeBean implements MultiItemEntity {

    public static final int NAV_1 = 1;

    public static final int NAV_2 = 2;

    public static final int TAB_STRIP = 3;

    public static final int VIEW_PAGER = 4;

    private int itemType;

    /**
     * Any int is accepted without checking it against the four constants.
     */
    public NewHomeTypeBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
