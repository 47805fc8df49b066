/*
 * Shows the signed-in user's account details and handles logout. Each time the screen resumes,
 * initData reads the current user from UserManager and fills the name, company and phone rows.
 * Tapping a row opens ModifyActivity with the row's label and current text. The quit button
 * unregisters push, clears cached user and filter data, writes two preference flags and replaces
 * the task with the login screen.
 */
package mg.mapgoo.com.chedaibao.dev.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.HashSet;
import java.util.Set;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.ImageLoader;
import mg.mapgoo.com.chedaibao.pub.ImageLoaderFactory;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class PersonalMessageActivity extends BaseActivity {
    private RelativeLayout nameLayout, companyLayout, phoneLayout;
    private TextView nameText, companyText, phoneText;
    private Button quitButton;

    private ImageView headImage;
    private ImageLoader imageLoader;

    /**
     * Reloaded on every initData call; null leaves the three text views as they were.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs.
        setContentView(R.layout.activity_personal_message);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();// 每次回到此页面都要初始化数据
    }

    @Override
    protected void initView() {
        quitButton = (Button) findViewById(R.id.btQuit);

        headImage = (ImageView) findViewById(R.id.iv_head);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_company);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        nameText = (TextView) findViewById(R.id.tv_name);
        companyText = (TextView) findViewById(R.id.tv_company);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        // Uses the application context so the loader does not hold on to this activity.
        imageLoader = ImageLoaderFactory.createImageLoader(mContext.getApplicationContext());

        nameLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initActionBarTitle("账户信息", true);

        // Fetched again on each resume, so values changed in ModifyActivity appear once the user
        // comes back here.
        user = UserManager.getInstance().getUser();
        // The avatar is always the bundled default drawable; no user image is loaded.
        imageLoader.loadResource(R.drawable.cdb_mine_pic, headImage);

        if (user != null) {
            nameText.setText(user.getUserTitle());

            String company = user.getCompany();
            // TextUtils.isEmpty covers both null and "", so either case shows the placeholder text
            // instead.
            if (!TextUtils.isEmpty(company)) {
                companyText.setText(company);
            } else {
                companyText.setText("暂无数据");
            }

            String mobile = user.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                phoneText.setText(mobile);
            } else {
                phoneText.setText("暂无数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Built before the switch and only used by the three row cases; any other view id ends
        // with no activity started.
        Intent intent = new Intent(mContext, ModifyActivity.class);
        switch (v.getId()) {
            case R.id.rl_name:
                intent.putExtra("category", "姓名");
                // The extra carries whatever the view currently shows, so an empty company sends
                // the placeholder text rather than an empty string.
                intent.putExtra("msg", nameText.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_company:
                intent.putExtra("category", "所属公司");
                intent.putExtra("msg", companyText.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_phone:
                intent.putExtra("category", "手机绑定");
                intent.putExtra("msg", phoneText.getText().toString());
                startActivity(intent);
                break;
            case R.id.btQuit://注销

                //1、登出极光推送
                JPushInterface.setAliasAndTags(CDBApplication.pThis, "", new HashSet<String>(), new TagAliasCallback() {
                    // Runs asynchronously after the call returns; a responseCode of 0 means
                    // success, and either outcome is only logged.
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        if (responseCode == 0) {
                            LogUtil.error("极光推送注销设置TAG和Aliac成功");
                        } else {
                            LogUtil.error("极光推送注销设置TAG和Aliac异常responseCode=" + responseCode);
                        }
                    }
                });
                // Clearing notifications and stopping push happen right away and do not wait for
                // the alias callback.
                JPushInterface.clearAllNotifications(this);//清除所有极光推送消息
                JPushInterface.stopPush(this);//停止推送

                //2、清除用户缓存
                UserManager.getInstance().clearUserCache();

                //清除筛选缓存信息
                CacheHolder.getCache().put("app_filter_info", "");

                //3、记录app_init标记
                PreferenceUtils.commitBoolean("app_init", true);

                //4、退出主页面并跳转到登录页面
                ((CDBApplication) getApplication()).finishActivity(MainActivity.class);
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so pressing back
                // from login cannot return to any screen of the signed-out session.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                // Closes this screen as well; MainActivity was already finished through the
                // application above.
                finish();

                //注销标记
                PreferenceUtils.commitBoolean("is_logout", true);
                break;
        }
    }
}
