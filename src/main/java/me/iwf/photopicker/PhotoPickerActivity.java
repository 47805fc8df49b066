/*
 * Builds a button bar and a three-column GridView in code. Options come from the extras that
 * PhotoPicker's builder writes, defaulting to nine photos with the camera tile and preview on. The
 * marked paths live in selected, which is seeded from EXTRA_ORIGINAL_PHOTOS or saved state and
 * returned under KEY_SELECTED_PHOTOS. photos is filled by PhotoLoader once read permission is
 * held, either in onCreate or in onRequestPermissionsResult. Each change to the marks ends in
 * showSelection, and camera shots and preview results both come back through onActivityResult.
 */
package me.iwf.photopicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoFolder;
import me.iwf.photopicker.utils.CameraHelper;
import me.iwf.photopicker.utils.PermissionHelper;
import me.iwf.photopicker.utils.PhotoLoader;

/**
 * The media store's photos in a grid, newest first. A tap marks or unmarks a photo, up to the
 * allowed count (with a count of one a tap replaces the mark); "完成" returns the marked paths. The
 * first tile takes a new photo when the camera is shown, and "预览" shows the marked photos, where
 * some can be dropped.
 */
public class PhotoPickerActivity extends FragmentActivity {

    /**
     * Request code for the camera intent; onActivityResult tells it apart from
     * PhotoPreview.REQUEST_CODE.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Paths shown in the grid, in the loader's order, read directly by the adapter.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> selected;
    private int maxCount;
    private boolean showCamera;
    private CameraHelper cameraHelper;
    private BaseAdapter adapter;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults when the builder set nothing: up to nine photos, camera tile shown.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        selected = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        // Saved marks take precedence over the ones passed in, so marks made before recreation are
        // kept.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS) != null) {
            selected = savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS);
        }
        if (selected == null) {
            selected = new ArrayList<>();
        }
        cameraHelper = new CameraHelper(this);
        // Hands the saved state to CameraHelper so it can restore what it stored in
        // onSaveInstanceState.
        cameraHelper.onRestoreInstanceState(savedInstanceState);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true)) {
            Button previewButton = new Button(this);
            previewButton.setText("预览");
            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.isEmpty()) {
                        // The preview gets a copy, so its deletions reach selected only when its
                        // result is applied in onActivityResult.
                        PhotoPreview.builder().setPhotos(new ArrayList<>(selected)).start(PhotoPickerActivity.this);
                    }
                }
            });
            bar.addView(previewButton);
        }
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns the current marks with RESULT_OK, including an empty list when nothing
                // is marked.
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(doneButton);

        // Tile side is a third of the screen width, e.g. 360 px on a 1080 px screen, to match the
        // three columns.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell at the front for the camera tile when it is shown.
                return photos.size() + (showCamera ? 1 : 0);
            }

            @Override
            public String getItem(int position) {
                // Position 0 gives null for the camera tile and later positions shift back by one:
                // with the camera on, position 5 shows photos.get(4).
                return showCamera && position == 0 ? null : photos.get(showCamera ? position - 1 : position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = getItem(position);
                if (path == null) {
                    TextView cameraTile = new TextView(PhotoPickerActivity.this);
                    cameraTile.setText("拍照");
                    cameraTile.setGravity(Gravity.CENTER);
                    cameraTile.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    return cameraTile;
                }
                // Only an ImageView is reused; a recycled camera tile is a TextView, so a fresh
                // ImageView is made instead.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
                if (imageView == null) {
                    imageView = new ImageView(PhotoPickerActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop()
                        .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp).into(imageView);
                // A marked photo is dimmed and framed.
                boolean marked = selected.contains(path);
                imageView.setAlpha(marked ? 0.5f : 1f);
                imageView.setPadding(marked ? 8 : 0, marked ? 8 : 0, marked ? 8 : 0, marked ? 8 : 0);
                return imageView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item marks the camera tile, as getItem defines it.
                String path = (String) adapter.getItem(position);
                if (path == null) {
                    takePhoto();
                } else {
                    toggle(path);
                }
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        showSelection();
        if (PermissionHelper.checkReadStoragePermission(this)) {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        PhotoLoader.load(this, new Bundle(), new PhotoLoader.OnPhotosLoadedListener() {
            @Override
            public void onPhotosLoaded(List<PhotoFolder> photoFolderList) {
                // The first folder holds every photo.
                photos.clear();
                photos.addAll(photoFolderList.get(0).getPhotoPaths());
                // Redraws the grid with the loaded paths, keeping the camera tile first.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void toggle(String path) {
        // Tapping a marked photo unmarks it. With maxCount 1 a new tap replaces the mark;
        // otherwise the photo is added below the limit, and at the limit a toast such as
        // "最多选择9张图片" appears instead.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        showSelection();
    }

    private void showSelection() {
        // Shows the count against the limit, e.g. "完成(2/9)", and redraws tiles so their dimming
        // matches the marks.
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        try {
            startActivityForResult(cameraHelper.createCaptureIntent(), REQUEST_TAKE_PHOTO);
        } catch (IOException | ActivityNotFoundException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // The new photo is marked at once; the media scan then brings it into the grid.
            cameraHelper.galleryAddPic();
            String path = cameraHelper.getCurrentPhotoPath();
            // Puts the shot first, like the newest-first grid, unless it is already listed; toggle
            // then applies its usual rules, so at the limit the shot appears but stays unmarked.
            if (!photos.contains(path)) {
                photos.add(0, path);
            }
            toggle(path);
        } else if (requestCode == PhotoPreview.REQUEST_CODE && data != null) {
            selected.clear();
            // Replaces the marks with the photos left after the preview.
            selected.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            showSelection();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a grant loads the photos, a refusal leaves the
        // grid with just the camera tile, if shown.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cameraHelper.onSaveInstanceState(outState);
        // Stored under the key onCreate reads back, next to CameraHelper's own state.
        outState.putStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
    }
}
