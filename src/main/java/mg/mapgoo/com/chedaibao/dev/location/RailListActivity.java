/*
 * Lists the electronic fences (rails) of one device and lets the user add, edit, delete, bind and
 * unbind them. Every server call posts to api/AreaManage with the user's credentials and token and
 * differs only in its action parameter, and each subscriber shows the shared progress dialog in
 * onStart and hides it in onCompleted or onError. loadRails fetches the list on create, on every
 * resume and on pull-to-refresh, then replaces the adapter with one built from the response.
 * Swiping a row left opens a delete button that removes the row at once and sends the delete
 * request. The adapter calls back into bind, unbind and onItemClick, which opens AddRailActivity
 * in edit mode.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AddRailBean;
import mg.mapgoo.com.chedaibao.dev.domain.RailInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.RailResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.Logger;

import org.json.JSONObject;

/**
 * 电子围栏列表
 */
public class RailListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RailAdapter.OnBindListener, RailAdapter.OnItemClickListener, RailAdapter.OnUnbindListener {

    private Button addRailButton;
    private RelativeLayout emptyLayout;
    private MapGooSwipeRefreshLayout swipeRefreshLayout;
    private RailAdapter railAdapter;
    private SwipeMenuRecyclerView railList;
    /**
     * Map position received from the caller, passed on unchanged to AddRailActivity when a new
     * rail is added.
     */
    private double longitude;
    private double latitude;
    /**
     * Device id; 0, the default when the intent has no objectId extra, blocks adding a rail.
     */
    private int objectid;
    /**
     * Starts empty and only feeds the first adapter; after a load it is refreshed from the current
     * adapter in onItemClick.
     */
    private List<RailInfoBean> railInfos = new ArrayList<RailInfoBean>();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rail_list);
        super.onCreate(savedInstanceState);

        // Missing extras fall back to 0, so an absent position yields latitude and longitude 0.
        objectid = getIntent().getIntExtra("objectId", 0);
        latitude = getIntent().getDoubleExtra("mLat", 0);
        longitude = getIntent().getDoubleExtra("mLon", 0);
        // Every request below reads this user's name, password hash, login flag and token, so it
        // must be non-null when they run.
        user = UserManager.getInstance().getUser();
        loadRails();
    }

    /**
     * 重新从电子围栏接口获取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume makes rails added or edited in AddRailActivity appear when the user
        // comes back to this screen.
        loadRails();
    }

    @Override
    protected void initView() {
        addRailButton = (Button) findViewById(R.id.add_rail_btn);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_datanull);
        // This activity acts as bind, item-click and unbind listener for the adapter; loadRails
        // later builds a new adapter with the same three listeners.
        railAdapter = new RailAdapter(mContext, railInfos, this, this, this);
        railList = (SwipeMenuRecyclerView) findViewById(R.id.rail_list);
        railList.setLayoutManager(new LinearLayoutManager(mContext));
        railList.addItemDecoration(new ListDividerDecoration(mContext,
                0, R.drawable.recycler_divider));
        // 创建菜单
        railList.setSwipeMenuCreator(swipeMenuCreator);

        // 侧滑菜单点击事件
        railList.setSwipeMenuItemClickListener(menuItemClickListener);
        // The swipe menu creator and click listener are set before the adapter so that rows built
        // from the first data already get the delete menu.
        railList.setAdapter(railAdapter);
        //下拉刷新
        swipeRefreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Clicks go to onClick below, which only reacts to the add button id.
        addRailButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        initActionBarTitle("电子围栏", true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_rail_btn:
                // An objectid of 0 means the device id never arrived, so the add screen is not
                // opened and a toast is shown instead.
                if (objectid != 0) {
                    Intent intent2 = new Intent(this, AddRailActivity.class);
                    intent2.putExtra("objectId", objectid);
                    intent2.putExtra("mLat", latitude);
                    intent2.putExtra("mLon", longitude);
                    startActivity(intent2);
                } else {
                    Toast.makeText(mContext, "设备序列号出现问题", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 电子围栏list点击事件
     */
    @Override
    public void onItemClick(View view, int position) {
        // Reads from the adapter, not the field, because handleResponse replaces the adapter with
        // one holding the latest server list.
        railInfos = railAdapter.getData();
        Intent intent = new Intent(mContext, AddRailActivity.class);
        intent.putExtra("areaname", railInfos.get(position).getAreaname());
        intent.putExtra("areaid", railInfos.get(position).getAreaid());
        intent.putExtra("alarmType", railInfos.get(position).getAlarmtype());
        intent.putExtra("action", "edit");
        intent.putExtra("location", railInfos.get(position).getAddress());
        intent.putExtra("lat", railInfos.get(position).getArealat());
        intent.putExtra("lng", railInfos.get(position).getArealon());
        intent.putExtra("radius", railInfos.get(position).getRadius());
        intent.putExtra("objectId", objectid);
        startActivity(intent);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        loadRails();
        // The pull spinner is hidden right after the request starts; the progress dialog shown in
        // the subscriber's onStart covers the loading time instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Requests the rail list for objectid; on success it swaps in a new adapter and toggles
     * between the list and the empty layout.
     */
    private void loadRails() {
        HashMap<String, String> params = new HashMap();
        params.put("username", user.getUsername());
        params.put("passwd", user.getMd5psw());
        params.put("logintype", String.valueOf(user.getLoginflag()));
        params.put("action", "list");
        params.put("objectid", String.valueOf(objectid));
        ApiClient.getInstance().postWithToken("api/AreaManage", user.getAuthtoken(), params, new rx.Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The same dialog object is shared by all requests here, so the text is
                        // set each time and show is skipped if another request already has it
                        // open.
                        mProgressDialog.setLoadingText("加载中");
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleResponse((ResponseBody) obj);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mProgressDialog.dismiss();
                        Logger.e(error.toString());
                        Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 响应报文解析
                     *
                     * @param response ResponseBody响应体
                     */
                    public void handleResponse(ResponseBody response) {
                        try {
                            // The body is read once into a string so it can be checked with
                            // JSONObject and then mapped with Gson.
                            String responseStr = new String(response.bytes());
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // A non-zero error code is treated as having no rails, and the list
                            // and empty layout are left as they were.
                            if (jsonObject.getInt("error") == 0) {
                                RailResponseBean railResponseBean = new Gson().fromJson(responseStr, RailResponseBean.class);
                                // A fresh adapter replaces the old one instead of updating it, so
                                // RailListActivity.this has to be passed again as all three
                                // listeners.
                                railAdapter = new RailAdapter(mContext, railResponseBean.getResult(),
                                        RailListActivity.this, RailListActivity.this, RailListActivity.this);
                                railList.setAdapter(railAdapter);
                                // Example: a result of 0 rails shows the empty layout and hides
                                // the list; 3 rails do the reverse.
                                emptyLayout.setVisibility(railAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                railList.setVisibility(railAdapter.getData().size() == 0 ? View.GONE : View.VISIBLE);
                            } else {
                                Toast.makeText(mContext, "你没有添加电子围栏哦", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in reading or parsing, including a missing error field,
                            // is reported the same way as a network error: dialog dismissed, error
                            // logged, toast shown.
                            onError(e);
                        }
                    }
                }
        );
    }

    /**
     * 侧滑菜单的创建
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The delete button is as wide as the item_height dimension and fills the row's
            // height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            deleteItem.setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only a right menu is added, so the rows can be swiped in one direction only and have
            // a single button.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * 侧滑菜单点击事件
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
            // 右侧菜单
            if (direction == -1) {
                // The menu is closed before the row is removed so that the swiped state does not
                // stay on whatever row moves into this position.
                closeable.smoothCloseRightMenu();
                // The area id is read before removeItem; after removal the same position would
                // point to the next rail.
                DeleteRail(railAdapter.getData().get(position).getAreaid());
                // The row is removed locally without waiting for the server; if the delete fails,
                // the reason is toasted and the rail reappears on the next loadRails.
                railAdapter.removeItem(position);
                emptyLayout.setVisibility(railAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                railList.setVisibility(railAdapter.getData().size() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * 删除电子围栏
     *
     * @param areaId
     */
    public void DeleteRail(String areaId) {
        // Sends the delete action for one area id; unlike the list call it sends no objectid.
        HashMap<String, String> params = new HashMap();
        params.put("username", user.getUsername());
        params.put("passwd", user.getMd5psw());
        params.put("logintype", String.valueOf(user.getLoginflag()));
        params.put("action", "delete");
        params.put("areaid", areaId);
        ApiClient.getInstance().postWithToken("api/AreaManage", user.getAuthtoken(), params, new rx.Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mProgressDialog.setLoadingText("删除电子围栏");
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleResponse((ResponseBody) obj);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mProgressDialog.dismiss();
                        Logger.e(error.toString());
                        Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 响应报文解析
                     *
                     * @param response ResponseBody响应体
                     */
                    public void handleResponse(ResponseBody response) {
                        try {
                            String responseStr = new String(response.bytes());
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // Only failures give feedback: the server's reason text is toasted,
                            // and success is silent because the row is already gone.
                            if (jsonObject.getInt("error") != 0) {
                                Toast.makeText(mContext, jsonObject.getString("reason"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                }
        );
    }

    /**
     * 绑定电子围栏到设备
     *
     * @param areaId
     */
    @Override
    public void bind(String areaId) {
        // Binds the area to this activity's device; the adapter calls it with the row's area id.
        HashMap<String, String> params = new HashMap();
        params.put("username", user.getUsername());
        params.put("passwd", user.getMd5psw());
        params.put("logintype", String.valueOf(user.getLoginflag()));
        params.put("action", "bind");
        params.put("areaid", areaId);
        params.put("objectid", String.valueOf(objectid));
        // The alarm type is always sent as "2" for binds from this screen, whatever the rail's own
        // alarmtype is.
        params.put("alarmtype", "2");
        ApiClient.getInstance().postWithToken("api/AreaManage", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setLoadingText("绑定设备中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onNext(Object obj) {
                handleResponse((ResponseBody) obj);
            }

            @Override
            public void onError(Throwable error) {
                mProgressDialog.dismiss();
                Logger.e(error.toString());
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }

            /**
             * 响应报文解析
             *
             * @param response ResponseBody响应体
             */
            public void handleResponse(ResponseBody response) {
                try {
                    String responseStr = new String(response.bytes());
                    // Bind and unbind replies are read through AddRailBean for their error code
                    // and reason; success shows nothing and the list is not reloaded.
                    AddRailBean addRailBean = new Gson().fromJson(responseStr, AddRailBean.class);
                    if (addRailBean.getError() != 0) {
                        Toast.makeText(mContext, addRailBean.getReason(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException from reading the body reaches this handler, and it ends
                    // in the same dialog-dismiss, log and toast path as a network error.
                    onError(e);
                }
            }
        });
    }

    /**
     * 解绑设备电子围栏
     *
     * @param areaId
     */
    @Override
    public void unbind(String areaId) {
        // Same request as bind but with the unbind action and no alarm type.
        HashMap<String, String> params = new HashMap();
        params.put("username", user.getUsername());
        params.put("passwd", user.getMd5psw());
        params.put("logintype", String.valueOf(user.getLoginflag()));
        params.put("action", "unbind");
        params.put("areaid", areaId);
        params.put("objectid", String.valueOf(objectid));
        ApiClient.getInstance().postWithToken("api/AreaManage", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setLoadingText("解除设备绑定中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onNext(Object obj) {
                handleResponse((ResponseBody) obj);
            }

            @Override
            public void onError(Throwable error) {
                mProgressDialog.dismiss();
                Logger.e(error.toString());
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }

            /**
             * 响应报文解析
             *
             * @param response ResponseBody响应体
             */
            public void handleResponse(ResponseBody response) {
                try {
                    String responseStr = new String(response.bytes());
                    // A non-zero error shows the server's reason; the row keeps whatever bound
                    // state the adapter already displays.
                    AddRailBean addRailBean = new Gson().fromJson(responseStr, AddRailBean.class);
                    if (addRailBean.getError() != 0) {
                        Toast.makeText(mContext, addRailBean.getReason(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

}
