/*
 * Shows picked images in a RecyclerView, one square thumbnail per item with a delete icon. The
 * list comes in through the constructor or setData. Each row is inflated from list_item_image_inv
 * and bound by index. A tap on the delete icon reports that row's position to the registered
 * OnItemClickListener.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：图片选择器
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageViewHolder> {

    private Context mContext;
    private List<ImageItem> mData;
    private LayoutInflater mInflater;

    private int maxCount;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen until setData is
     * called again; notifyDataSetChanged then redraws every row.
     */
    public void setData(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxCount) {
        mContext = context;
        this.maxCount = maxCount;
        mInflater = LayoutInflater.from(mContext);
        setData(data);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(mInflater.inflate(R.layout.list_item_image_inv, parent, false));
    }

    public void bindItemViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SquareImageView imageView;
        private ImageView deleteView;
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (SquareImageView) itemView.findViewById(R.id.iv_img);
            deleteView = (ImageView) itemView.findViewById(R.id.delete);

        }

        /**
         * Makes the holder the delete icon's click listener and remembers the bound position for
         * onClick. mContext must be an Activity, because the image loader call casts it.
         */
        public void bind(int position) {
            deleteView.setOnClickListener(this);
            final ImageItem item = mData.get(position);
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, imageView, 0, 0);

            this.position = position;
        }

        /**
         * Reports the position from the last bind, so a recycled holder reports its newest row;
         * with no listener set, the tap is ignored.
         */
        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClick(view, position);
        }

    }

}
