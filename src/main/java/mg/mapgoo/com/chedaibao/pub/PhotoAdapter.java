/*
 * A RecyclerView adapter for a photo grid of at most four cells. Each path shows as a thumbnail,
 * followed by an add tile while fewer than four photos exist. getItemCount fixes the cell count,
 * getItemViewType picks each position's layout for onCreateViewHolder, and onBindViewHolder loads
 * images only into photo cells.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to it appear
     * once the adapter is notified.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        photoPaths = paths;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View itemView = null;
        switch (itemType) {
            case TYPE_ADD:
                itemView = inflater.inflate(R.layout.photo_item_add, parent, false);
                break;
            case TYPE_PHOTO:
                itemView = inflater.inflate(R.layout.__picker_item_photo, parent, false);
                break;
            default:
                break;
        }
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            // Paths are local files turned into file URIs, and thumbnail loads a tenth-size
            // preview first.
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            // Skips loading when the picker library judges that the view's context can no longer
            // load images.
            if (me.iwf.photopicker.utils.AndroidLifecycleUtils.canLoadImage(holder.imageView.getContext())) {
                Glide.with(mContext).load(uri).centerCrop().thumbnail(0.1f).placeholder(R.drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_broken_image_black_48dp).into(holder.imageView);
            }
        } else {
            Log.e("PhotoAdapter", "onBindViewHolder TYPE_PHOTO add");
        }
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add tile and caps the total at four: 2 paths give 3 cells, and 4
        // or more paths give 4 cells with no add tile.
        int itemCount = photoPaths.size() + 1;
        if (itemCount > 4) {
            itemCount = 4;
        }
        Log.e("PhotoAdapter", "getItemCount count = " + itemCount);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits right after the last photo. With 2 paths, position 2 is the add tile;
        // with 4 paths, positions 0 to 3 are all photos.
        return position == photoPaths.size() && position != 4 ? TYPE_ADD : TYPE_PHOTO;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View selectedView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
            // Hides the selection overlay whenever the inflated layout has one.
            if (selectedView != null) {
                selectedView.setVisibility(View.GONE);
            }
        }
    }

}
