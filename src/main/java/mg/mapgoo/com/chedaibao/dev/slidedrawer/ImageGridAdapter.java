/*
 * Shows picked images in a RecyclerView grid and appends a blank trailing "add" cell while fewer
 * than maxCount images are present. setData copies the caller's list, decides whether to append
 * that cell and records the choice in isAdded. bind later reads isAdded to draw the add icon
 * instead of loading a picture. Each holder remembers its position, or -1 for the add cell, and
 * passes it to the listener on click.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private OnItemClickListener listener;  //点击监听
	/**
	 * True when the last entry of mData is the blank placeholder item rather than a real image.
	 */
	private boolean isAdded;

	private List<ImageItem> mData;         //当前需要显示的所有的图片数据
	private int maxCount;                  //照片选择最大值

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		bindItemViewHolder(holder, position);
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The copy keeps the placeholder out of the caller's list. Example: with maxCount 9 and 3
	 * images, the size is 3 < 9, so a fourth blank item is appended; with 9 images none is added.
	 * maxCount must already be set, which the constructor ensures by assigning it before calling
	 * this.
	 */
	public void setData(List<ImageItem> data) {
		mData = new ArrayList<>(data);
		if (getItemCount() < maxCount) {
			mData.add(new ImageItem());
			isAdded = true;
		} else {
			isAdded = false;
		}
		notifyDataSetChanged();
	}

	public ImageGridAdapter(Context context, List<ImageItem> data, int maxCount) {
		mContext = context;
		this.maxCount = maxCount;
		mInflater = LayoutInflater.from(context);
		setData(data);
	}

	public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.list_item_image, parent, false);
		return new ImageViewHolder(itemView);
	}

	public void bindItemViewHolder(ImageViewHolder viewHolder, int position) {
		viewHolder.bind(position);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * item
	 */
	public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * Adapter position of the bound image, or -1 for the add cell; reported as-is on click.
		 */
		private int position;
		private SquareImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = (SquareImageView) itemView.findViewById(R.id.iv_img);
		}

		public void bind(int position) {
			itemView.setOnClickListener(this);
			final ImageItem item = mData.get(position);
			// The add cell is recognised only by being last while isAdded holds, and its click
			// reports -1 so listeners can tell it apart from a real index. Real images go through
			// the picker's global loader, which needs mContext to be an Activity.
			if (isAdded && position == getItemCount() - 1) {
				imageView.setImageResource(R.drawable.selector_image_add);
				this.position = -1;
			} else {
				// 这里可以自己换成自己味的图片加载器
				ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, imageView, 0, 0);
				this.position = position;
			}
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, position);
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
