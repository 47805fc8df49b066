/*
 * Holds the child views of one fence-list row. They are looked up once by id when the holder is
 * created, so RailAdapter can fill them on each bind without searching again.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

public class RailViewHolder extends RecyclerView.ViewHolder {
    public ImageView deleteImage;
    public LinearLayout itemLayout;
    public TextView areaName;
    public TextView location;
    public TextView alarmType;
    public SwitchButton bindSwitch;

    public RailViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the row layout gives that view this type. A mismatch throws
        // ClassCastException when the holder is created.
        this.deleteImage = ((ImageView) itemView.findViewById(R.id.item_delete_img));
        this.itemLayout = ((LinearLayout) itemView.findViewById(R.id.item_recycler_ll));
        this.areaName = ((TextView) itemView.findViewById(R.id.areaname));
        this.location = ((TextView) itemView.findViewById(R.id.location));
        this.alarmType = ((TextView) itemView.findViewById(R.id.alarmtype));
        this.bindSwitch = ((SwitchButton) itemView.findViewById(R.id.bind));
    }
}
