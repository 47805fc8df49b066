/*
 * Shows the personal tab: a header with a fixed avatar, the user's holder name and phone, and a
 * list of settings entries. Tapping the header opens PersonalMessageActivity. List taps are mapped
 * by position to settings, push subscription, password, feedback and about screens. For users of
 * type "953" the subscription entry is left out of the list. The click handler then shifts every
 * position after 0 by one so the same switch cases still apply. The list and header are built
 * once, when initView calls initData.
 */
package mg.mapgoo.com.chedaibao.dev.main.personal;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DrawerItem;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.AboutActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.FeedBackActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.ModifyPasswordActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.NormalSetActivity;
import mg.mapgoo.com.chedaibao.pub.ImageLoader;
import mg.mapgoo.com.chedaibao.pub.ImageLoaderFactory;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;

public class PersonalFragment extends BaseFragment implements MainActivity.AdminChangeListener {

    private RecyclerView recyclerView;

    private ImageView headView;
    private TextView nameView;
    private TextView phoneView;
    private User user;
    private View stateFlagView;
    private ImageLoader imageLoader;
    private List<DrawerItem> drawerItems;
    private DrawerItemAdapter drawerAdapter;

    private RelativeLayout personalLayout;

    /**
     * On API 23 and above the flag view is pushed down by the status bar height. Its layout params
     * are cast to LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    private void applyStatusBarOffset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateFlagView.getLayoutParams();
            params.setMargins(0,BarUtils.getStatusBarHeight(mContext),0,0);
            stateFlagView.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        super.initView();
        headView= (ImageView) rootView.findViewById(R.id.imUserHead);
        nameView= (TextView) rootView.findViewById(R.id.tvUserName);
        phoneView= (TextView) rootView.findViewById(R.id.tv_phone);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        personalLayout= (RelativeLayout) rootView.findViewById(R.id.rl_personal);
        stateFlagView=rootView.findViewById(R.id.viewStateFlag);
        // Header taps are handled by onClick below.
        personalLayout.setOnClickListener(this);

        applyStatusBarOffset();
        // Data setup runs after every view is found, because it binds directly into them.
        initData();
    }

    private void initData(){
        user= UserManager.getInstance().getUser();
        // The application context is used so the loader does not keep a reference to the activity.
        imageLoader= ImageLoaderFactory.createImageLoader(getActivity().getApplicationContext());
        initDrawerItems();
        drawerAdapter =new DrawerItemAdapter(R.layout.activity_main_drawer_item, drawerItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(),LinearLayoutManager.HORIZONTAL,R.drawable.recycler_divider));
        recyclerView.setAdapter(drawerAdapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 953 类型用户没有订阅设置项，后面的位置要后移一位
                position=(UserManager.getInstance().getUser() != null && "953".equals(UserManager.getInstance().getUser().getUserType()) && position>0)?position+1:position;
                switch (position) {
                    case 0:
                        startActivity(NormalSetActivity.class);
                        break;
                    case 1:
                        Intent browserIntent=new Intent(mContext,BrowserActivity.class);
                        // The url extra is the raw template; no values are put into its %s
                        // placeholders in this method.
                        browserIntent.putExtra("url","H5/wxpage/infos/PushSwitch.html?userId=%s&appType=YOUR_APP_TYPE&time=%s");
                        startActivity(browserIntent);
                        break;
                    case 2:
                        startActivity(ModifyPasswordActivity.class);
                        break;
                    case 3:
                        startActivity(FeedBackActivity.class);
                        break;
                    case 4:
                        startActivity(AboutActivity.class);
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        }); //监听点击事件
        // The avatar is always the bundled picture; no user image is loaded here.
        imageLoader.loadResource(R.drawable.cdb_mine_pic,headView);
        if (user!=null){
            // A user without a mobile number sees a placeholder text instead of an empty "Tel:".
            if (TextUtils.isEmpty(user.getMobile()))
                phoneView.setText("暂无信息");
            else
                phoneView.setText("Tel:"+user.getMobile());
            nameView.setText(user.getHoldname());
        }
    }

    private void initDrawerItems() {
        // The order here is what the click switch relies on: settings 0, subscription 1
        // (conditional), password 2, feedback 3, about 4.
        drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(R.drawable.ic_drawer_seting,getResources().getString(R.string.main_drawer_item_1)));
        // 非 953 类型用户才显示订阅设置项
        if (UserManager.getInstance().getUser() != null && !"953".equals(UserManager.getInstance().getUser().getUserType()))
            drawerItems.add(new DrawerItem(R.drawable.account_icon_messagessubscribe,getResources().getString(R.string.main_drawer_item_3)));
        drawerItems.add(new DrawerItem(R.drawable.ic_drawer_modify_paws,getResources().getString(R.string.main_drawer_item_4)));
        drawerItems.add(new DrawerItem(R.drawable.ic_drawer_feedback,getResources().getString(R.string.main_drawer_item_5)));
        drawerItems.add(new DrawerItem(R.drawable.ic_drawer_about,getResources().getString(R.string.main_drawer_item_6)));
    }

    @Override
    public void onAdminChanged() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_personal:
                // The header row opens the personal details screen; other ids fall through without
                // action.
                startActivity(PersonalMessageActivity.class);
                break;

        }
    }

    /**
     * Starts the given activity from this fragment's host activity, with no extras.
     */
    private void startActivity(Class c){
        startActivity(new Intent(getActivity(),c));
    }
}
