/*
 * Builds its views in code: an index label and a delete button above a ViewPager whose pages are
 * ImageViews filled by Glide from the photos list. That list comes from EXTRA_PHOTOS, or from the
 * saved state after recreation, and the adapter, the delete handler and showIndex all read it.
 * Back returns the list under PhotoPicker.KEY_SELECTED_PHOTOS with RESULT_OK, the same key the
 * saved state uses.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows photos one at a time, from the given one on. "删除" drops the shown photo; leaving returns
 * the photos that are left.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        // A saved list takes precedence over the intent, so deletions made before recreation are
        // kept.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS) != null) {
            photos = savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS);
        }

        indexView = new TextView(this);
        Button deleteButton = new Button(this);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the shown photo from the list the adapter reads; once none remain the
                // activity closes through onBackPressed and returns an empty list.
                photos.remove(viewPager.getCurrentItem());
                if (photos.isEmpty()) {
                    onBackPressed();
                } else {
                    // Together with POSITION_NONE from getItemPosition, this makes the pager drop
                    // and rebuild its pages, so the photos after the removed one shift up.
                    viewPager.getAdapter().notifyDataSetChanged();
                    showIndex();
                }
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(indexView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(deleteButton);

        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPagerActivity.this);
                Glide.with(PhotoPagerActivity.this).load(new File(photos.get(position))).fitCenter()
                        .error(R.drawable.__picker_ic_broken_image_black_48dp).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // Opens on EXTRA_CURRENT_ITEM, or 0 without it; this is called after setAdapter so the
        // pager already has pages to move to.
        viewPager.setCurrentItem(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Fills the label for the starting page, which the page listener does not cover when no
        // page change happens.
        showIndex();
    }

    private void showIndex() {
        // One-based label: the third of five photos shows "3/5".
        indexView.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The result is RESULT_OK even when nothing was deleted, so the caller always gets the
        // current list.
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
    }
}
