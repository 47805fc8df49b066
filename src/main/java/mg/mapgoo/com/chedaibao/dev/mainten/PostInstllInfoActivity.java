/*
 * Collects where a device was fitted on a vehicle, plus up to four photos, and submits them
 * through VehicleScanPresenter. The install request arrives in the launching intent and is turned
 * into a VehicleScancodeRequest. When next is tapped with no photos, the request is posted at
 * once. Otherwise each photo is compressed with Luban on an io thread and uploaded from the main
 * thread, and each upload callback adds its URL to uploadedUrls; once the count matches the
 * selection, the joined URLs go out with the post. A successful post opens InstallCheckActivity
 * with the object id and IMEI and closes this screen.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import rx.functions.Func1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfoRequest;
import mg.mapgoo.com.chedaibao.dev.domain.VehicleScancodeRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImageUploadListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.VehicleScanPresenter;
import mg.mapgoo.com.chedaibao.pub.PhotoAdapter;
import mg.mapgoo.com.chedaibao.pub.RecyclerItemClickListener;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.Base64Utils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class PostInstllInfoActivity extends BaseActivity implements TextWatcher, ImageUploadListener {


    /**
     * Intent extra key under which the object id is handed to InstallCheckActivity.
     */
    public static final String OBJECT_ID = "object_id";
    private Button nextButton;
    private InstallDeviceInfoRequest installRequest;
    private VehicleScanPresenter presenter;
    private VehicleScancodeRequest scancodeRequest;
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * Photo paths currently chosen; the same list object is given to PhotoAdapter and to the
     * picker, so it is changed in place rather than replaced.
     */
    private ArrayList<String> selectedPhotos;
    private List<String> photoPaths;
    /**
     * URLs returned by completed uploads for the current submission; stays null until the first
     * upload succeeds.
     */
    private List<String> uploadedUrls;
    /**
     * Location text read from the input when next is tapped, kept so the post that follows the
     * last upload uses it.
     */
    private String position;
    private TextView countText;
    private EditText feedEdit;
    private String installImei;
    private int remainCount;
    /**
     * Character limit for the location text; it only drives the counter label and does not stop
     * typing past it.
     */
    private int MAX_COUNT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place for whatever the base
        // class does during its own onCreate.
        setContentView(R.layout.activity_post_instll_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("装车位置", true);
        feedEdit = (EditText) findViewById(R.id.etFeed);
        nextButton = (Button) findViewById(R.id.btNextStep);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        countText = (TextView) findViewById(R.id.tvFlage);

    }

    @Override
    protected void initData() {
        //接受传递过来的装车信息
        Bundle bundleExtra = getIntent().getBundleExtra("intent_key");
        // Needs a bundle under "intent_key" in the intent; the serialized install request is read
        // from it under "bundle_key".
        installRequest = (InstallDeviceInfoRequest) bundleExtra.getSerializable("bundle_key");
        installImei = getIntent().getStringExtra("install_imei");
        // The scan request is built only when an install request was passed; it carries the object
        // id, the vehicle id and the logged-in user's id as a string.
        if (installRequest != null) {
            scancodeRequest = new VehicleScancodeRequest();
            scancodeRequest.setObjectID(installRequest.getObjectID());
            scancodeRequest.setUserId(String.valueOf(UserManager.getInstance().getUser().getUserid()));
            scancodeRequest.setVehicleId(installRequest.getVehicleID());
        }

        presenter = new VehicleScanPresenter(this, this);
        // Photos are laid out in four vertical columns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        nextButton.setOnClickListener(this);

        selectedPhotos = new ArrayList<>();
        photoPaths = new ArrayList<String>();
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View item, int position) {

                //根据条目类型打开图片选择或预览
                if (photoAdapter.getItemViewType(position) == 1) {
                    me.iwf.photopicker.PhotoPicker.builder()
                            .setPhotoCount(4)
                            .setShowCamera(true)
                            .setPreviewEnabled(true)
                            .setSelected(selectedPhotos)
                            .start(PostInstllInfoActivity.this);
                } else {
                    me.iwf.photopicker.PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(PostInstllInfoActivity.this);

                }
            }
        }));
        recyclerView.setAdapter(photoAdapter);
        feedEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNextStep:
                //post图片和车辆信息到服务器
                showProgress("提交中");
                // Read once per tap so the post made after the uploads uses the same text.
                position = feedEdit.getText().toString();
                //没有图片时直接提交车辆信息
                if (selectedPhotos.size() == 0) {
                    scancodeRequest.setPosition(position);
                    presenter.postVehicleScancode(scancodeRequest);

                } else {
                    /**
                     * 先上传图片返回url后post车辆数据到服务器，每张图片先压缩处理
                     */
                    if (uploadedUrls != null) {
                        uploadedUrls.clear();
                    }
                    // One Observable per photo, so compressions and uploads run independently and
                    // their callbacks can finish in any order; URLs are collected in completion
                    // order, not selection order.
                    for (String path : selectedPhotos) {
                        File unCompressFile = new File(path);
                        rx.Observable.just(unCompressFile)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .map(new Func1<File, File>() {
                                    @Override
                                    public File call(File file) {
                                        File photo = null;
                                        try {
                                            // Luban compresses synchronously here, which is why
                                            // this map runs on the io scheduler; an IOException
                                            // leaves photo null, which the subscriber handles on
                                            // the main thread.
                                            photo = top.zibin.luban.Luban.with(PostInstllInfoActivity.this)
                                                    .load(file)
                                                    .get();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return photo;
                                    }
                                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new rx.functions.Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        if (file != null) {
                                            presenter.uploadImage(file.getPath());
                                        } else {
                                            // A failed photo hides the progress and shows an
                                            // error. The other photos still upload, but the success
                                            // count can then never reach the selection size, so
                                            // nothing is posted until the user taps next again.
                                            dismissProgress();
                                            ToastUtils.showToast(PostInstllInfoActivity.this, "图片压缩失败");
                                        }
                                    }
                                });
                    }
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onImageFileUploadSuccess(ImageUploadResponseBean result) {
        // Created lazily and cleared before each photo upload and after every post, success or
        // error, so each submission counts from zero.
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        }
        uploadedUrls.add(result.getResult().getUrl());
        // Posts only once every selected photo has a URL: with three photos, the first two
        // callbacks just store their URL and the third triggers the post.
        if (uploadedUrls.size() == selectedPhotos.size()) {
            //post车辆信息
            scancodeRequest.setPosition(position);
            scancodeRequest.setImageList(joinUrls(uploadedUrls));
            presenter.postVehicleScancode(scancodeRequest);
        }

    }

    /**
     * Appends a comma after each URL and then cuts the last character, so ["a", "b"] builds "a,b,"
     * and returns "a,b"; a null or empty list returns an empty string before any cut on an empty
     * buffer.
     */
    private String joinUrls(List<String> uploadedUrls) {
        if (uploadedUrls == null || uploadedUrls.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (String url : uploadedUrls) {
            buffer.append(url + ",");
        }
        String result = buffer.subSequence(0, buffer.length() - 1).toString();
        return result;
    }

    @Override
    public void onImageFileUploadFailued(String msg) {
        // An upload error hides the progress and shows the message; uploads still in flight keep
        // running.
        dismissProgress();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onVehicleScancodePostSuccess(String msg) {
        // Hands the object id from the scan request and the IMEI received at start to the install
        // check screen, then finishes so back does not return here.
        dismissProgress();
        if (uploadedUrls != null) {
            uploadedUrls.clear();
        }
        ToastUtils.showToast(this, msg);

        Intent intent = new Intent(PostInstllInfoActivity.this, InstallCheckActivity.class);
        intent.putExtra(OBJECT_ID, scancodeRequest.getObjectID());
        intent.putExtra("install_imei", installImei);
        startActivity(intent);
        finish();
    }

    @Override
    public void onVehicleScancodePostError(String msg) {
        if (uploadedUrls != null) {
            uploadedUrls.clear();
        }
        ToastUtils.showToast(this, msg);
        dismissProgress();
    }

    //接受图片选择器回传的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview changes nothing and leaves the current selection as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == me.iwf.photopicker.PhotoPicker.REQUEST_CODE || requestCode == me.iwf.photopicker.PhotoPreview.REQUEST_CODE) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(me.iwf.photopicker.PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // The selection is replaced in place so the adapter, which holds this same list, shows
            // the change after notifyDataSetChanged; an OK result without the photo extra leaves
            // it empty.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 读取File的Byte字节
     */
    private byte[] readFileBytes(File file) {
        // Reads the whole file into memory in 1 KB chunks; returns null if opening or reading
        // throws.
        FileInputStream sourceFile = null;
        byte[] bytes = null;
        try {
            sourceFile = new FileInputStream(file);
            ByteArrayOutputStream output1 = new ByteArrayOutputStream(1024);
            byte[] buffer1 = new byte[1024];
            int n1;
            while ((n1 = sourceFile.read(buffer1)) != -1) {
                output1.write(buffer1, 0, n1);
            }
            sourceFile.close();
            output1.close();
            bytes = output1.toByteArray();
            return bytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private String toBase64(File file) {
        byte[] fileBytes = readFileBytes(file);
        String base64 = Base64Utils.encodeBase64(fileBytes);
        return base64;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With 198 characters it shows 2 remaining; with 205 it shows 5 over. At
        // exactly 200 neither branch runs and the label keeps its old text.
        remainCount = MAX_COUNT - s.length();
        if (remainCount > 0) {
            countText.setText("还可输入" + remainCount + "字");
            countText.setTextColor(getResources().getColor(R.color.common_text_color));
        }
        if (s.length() > MAX_COUNT) {
            countText.setText("已经超过" + Math.abs(remainCount) + "字");
            countText.setTextColor(getResources().getColor(R.color.red));
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
