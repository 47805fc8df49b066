// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (the library can't be had here): an item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
