/*
 * Collects a feedback text of 12 to 200 characters and optionally one picked image, then posts it
 * to the feedback API. Typing updates a remaining-character label through the TextWatcher
 * callbacks, and the grid's add cell opens the image picker, whose results land in selImageList.
 * On the submit menu item, text alone goes straight to submitFeedback. Otherwise each selected
 * image is compressed, Base64-encoded and uploaded, each returned URL is appended to imageUrls,
 * and submitFeedback runs once that list is as long as selImageList. A successful feedback reply
 * closes the screen.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.mapgoo.chedaibaodscd.baidu.R;

import rx.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.FeedBackResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BitmapUtils;
import mg.mapgoo.com.chedaibao.utils.Base64Utils;

public class FeedBackActivity extends BaseActivity implements TextWatcher,ImageGridAdapter.OnItemClickListener {

    private TextView textCountView;
    private EditText contentEdit;

    private User user;

    public static final int MAX_COUNT = 200;//最大输入个数
    /**
     * Bytes of the most recent image compressed in uploadImage; each call overwrites them.
     */
    private byte[] compressedImage;

    //图片选择相关
    private ImageGridAdapter adapter;
    /**
     * Created in initRecyclerView and handed to the adapter, which also receives the same list
     * through setData after every change.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Cap on selected images. It sets the picker limit and is passed to the adapter, and the add
     * cell subtracts the current selection count from it.
     */
    private int maxImgCount = 1;
    /**
     * Position value that onItemClick treats as the grid's add-image cell.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * URLs returned by the image service, in the order the replies arrive; submitFeedback joins
     * them with commas into the imgurl field.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Request code for the picker launched from the add cell; onActivityResult only accepts it
     * together with RESULT_CODE_ITEMS.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place while the base class
        // is created; picker and grid setup follow afterwards.
        setContentView(R.layout.activity_feed_back);
        super.onCreate(savedInstanceState);
        initImagePicker();
        initRecyclerView();
    }


    @Override
    protected void initView() {
        textCountView = (TextView) findViewById(R.id.textcount);
        contentEdit = (EditText) findViewById(R.id.edittext);
        contentEdit.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        initActionBarTitle("意见反馈", true);
        actionBar.addMenuItem(1,"提交");
        // The current user supplies the user name, password value and auth token sent with the
        // feedback.
        user = UserManager.getInstance().getUser();
    }

    @Override
    public void onMenuClick(int i) {
        super.onMenuClick(i);

        switch (i){
            case 1:
                // The bounds apply to the raw text length: 11 characters is rejected, 12 through
                // 200 pass, and 201 is caught by this first branch.
                if(contentEdit.getText().toString().length()>MAX_COUNT){
                    Toast.makeText(mContext,"亲，最多只能输入200字哦",Toast.LENGTH_SHORT).show();
                }else if (contentEdit.getText().toString().length()<12){
                    Toast.makeText(mContext,"亲，意见不能少于12字哦",Toast.LENGTH_SHORT).show();
                }else{
                    showProgress("提交中");
                    //如果没有选取图片，直接提交
                    if(selImageList.size()==0){
                        submitFeedback();
                    }else{
                        //循环进行图片的上传
                        imageUrls.clear();
                        // Uploads are started one per image without waiting for each other; the
                        // feedback is sent from whichever reply brings imageUrls up to the
                        // selected count.
                        for (ImageItem item : selImageList) {
                                uploadImage(item.path);
                        }
                    }

                }


                break;
        }
    }

    /**
     * Compresses the picked file and, if the encoded bytes stay under 5,000,000, sends them as
     * Base64 inside a JSON body to the image service. Otherwise it shows a too-large toast and
     * uploads nothing.
     */
    private void uploadImage(String path) {

        // BitmapUtils decodes a reduced bitmap using the 200 and 300 size arguments before it is
        // encoded as PNG.
        Bitmap compressedBitmap = BitmapUtils.decodeScaledBitmap(path, 200, 300);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        compressedImage = baos.toByteArray();
        // The size limit is checked on the PNG bytes, before Base64 encoding grows them by about a
        // third.
        if(compressedImage.length<5000000){
            String base64data = Base64Utils.encodeBase64(compressedImage);

            Map<String, String> params = new HashMap<>();
            params.put("uid", "2000");
            params.put("image", base64data);

            RequestBody body = ApiClient.toJsonBody(params);
            // A separate ApiClient instance is built for the image service address, and
            // initApiService has to run on it before postBody.
            ApiClient api = ApiClient.newInstance(mContext, "http://images.example/api/v1/");
            api.initApiService();

            api.postBody("image",body,new Subscriber() {
                @Override
                public void onNext(Object o) {
                    parseResponse((ResponseBody) o);
                }

                public void parseResponse(ResponseBody body) {
                    try {
                        String jsonString = new String(body.bytes());
                        ImageUploadResponseBean result = new Gson().fromJson(jsonString,ImageUploadResponseBean.class);
                        // Error code 0 means success, so the URL is kept. With one image selected,
                        // the first success makes the sizes equal (1 == 1) and sends the feedback.
                        if(result.getError()==0){
                            imageUrls.add(result.getResult().getUrl());
                            if(imageUrls.size()==selImageList.size())
                                submitFeedback();
                        }else{
                            // On a failed upload the server's reason is shown, and no feedback is
                            // sent for this attempt.
                            Toast.makeText(mContext,result.getReason(),Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Reading the body failed, so the error path shows the generic toast and
                        // hides the progress dialog.
                        onError(e);
                    }
                }

                @Override
                public void onCompleted() {
                    dismissProgress();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(mContext,"请求异常",Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }
            });

        }else {
            Toast.makeText(mContext,"图片过大",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the feedback form from the user record, the typed text and the joined image URLs,
     * then posts it with the user's auth token.
     */
    private void submitFeedback() {
        Map<String,String> params = new HashMap<>();
        String imgs="";
        // Joins the URLs with commas and no trailing separator. For example, [a, b] gives "a,b", a
        // single URL stays as it is, and an empty list gives an empty string.
        for(int i =0;i<imageUrls.size();i++) {
            if(i == imageUrls.size()-1)
                imgs+=imageUrls.get(i);
            else
                imgs += imageUrls.get(i)+",";
        }
        params.put("UserName",user.getUsername());
        params.put("Pwd",user.getMd5psw());
        params.put("t","");
        params.put("v","5");
        params.put("s","车贷保");
        params.put("p","1");
        // c carries the feedback text exactly as typed; onMenuClick has already checked its
        // length.
        params.put("c",contentEdit.getText().toString());
        params.put("fun","8");
        params.put("imgurl", imgs);

        ApiClient.getInstance().postWithToken("api/NewOBDInfo", user.getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object o) {
                parseResponse((ResponseBody) o);
            }

            public void parseResponse(ResponseBody body) {
                // imageUrls is emptied as soon as the reply arrives, so a later submit starts from
                // an empty list whatever the result.
                if(imageUrls!=null)
                    imageUrls.clear();
                dismissProgress();
                try {
                    String jsonString = new String(body.bytes());
                    FeedBackResponseBean result = new Gson().fromJson(jsonString,FeedBackResponseBean.class);
                    // Only error code 0 finishes the activity; any other code leaves the screen
                    // open so the user can submit again.
                    if(result.getError()==0){
                        Toast.makeText(mContext,"反馈意见提交成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(mContext,"反馈意见提交失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onCompleted() {
                dismissProgress();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                Toast.makeText(mContext,"请求异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // dValue is the remaining allowance. For example, 150 characters leaves 50, 200 leaves 0,
        // and 230 gives -30, which is shown as 30 over.
        int dValue = MAX_COUNT - s.length();
        if(dValue>0){
            textCountView.setText("还可输入"+dValue+"字");
        }else {
            textCountView.setText("已经超过"+Math.abs(dValue)+"字");
            // The limit toast fires only when the text lands exactly on 200 characters, not on
            // every change beyond it.
            if(dValue==0){
                Toast.makeText(mContext,"亲，最多只能输入200字哦",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // With maxImgCount at 1 the picker allows a single image; onItemClick resets this limit
        // before each launch.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度，单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素


    }

    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ImageGridAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four thumbnails per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(View view, int position) {
        // Only the add cell reacts, and taps on other positions are ignored. The per-launch limit
        // is the cap minus the current count, so an empty selection gives 1 - 0 = 1.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker selections are appended to the current list, while a preview return replaces the
        // whole list with the items it reports. Both paths push the list back to the adapter.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList.addAll(images);
                adapter.setData(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setData(selImageList);
            }
        }
    }
}
